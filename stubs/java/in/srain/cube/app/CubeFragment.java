// Stand-in for cube-sdk's in.srain.cube.app.CubeFragment, written from this app's use in
// fragment/base/BaseFragment.java, which builds its view in onCreateView.
package in.srain.cube.app;

import android.support.v4.app.Fragment;

public class CubeFragment extends Fragment {
}
