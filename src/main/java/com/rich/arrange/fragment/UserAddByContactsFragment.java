/*
 * Shows phone contacts matching a search text and turns a tapped row into a UserVo for the
 * add-user flow of BaseUserAddFromPhoneFragment. findByText supplies the cursor, getAdapter wraps
 * it in a ContactsAdapter and keeps it so onListItemClick can read the tapped row back. bindView
 * tags the name view with 1 for phones that getAppContext().isPhoneHas reports as present, and
 * onListItemClick refuses such rows. Selection is keyed by the hash of the phone plus "cn", so a
 * number picked here does not collide with the same number picked from another source that uses a
 * different suffix.
 */
package com.rich.arrange.fragment;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.arrange.R;
import com.rich.arrange.fragment.base.BaseUserAddFromPhoneFragment;
import com.rich.arrange.vo.PhoneContactsVo;
import com.rich.arrange.vo.UserVo;

/**
 * 通讯录
 */
public class UserAddByContactsFragment extends BaseUserAddFromPhoneFragment {

    /**
     * Replaced on every getAdapter call; a click before that throws, is caught, and yields null.
     */
    private ContactsAdapter contactsAdapter;
    @Override
    public Cursor findByText(String name) {
        return phoneManager.findAllContactsByNameOrPhone(name);
    }

    public String getEmail(String contactId){
        return phoneManager.getEmail(contactId);
    }


    @Override
    public CursorAdapter getAdapter(Cursor cursor) {
        contactsAdapter=new ContactsAdapter(getActivity(), cursor);
        return contactsAdapter;
    }

    @Override
    public UserVo onListItemClick(AdapterView<?> adapter, View v, int pos, long id) {
        UserVo vo = null;
        try {
            // The tag is an Integer set in bindView, so toString gives "1" for existing phones and
            // "0" otherwise; no tag throws and the catch returns null.
            String tagStr = v.findViewById(R.id.name_text).getTag().toString();
            if ("1".equals(tagStr)) {
                return null;
            }else {
                Cursor cursor = (Cursor) contactsAdapter.getItem(pos);
                PhoneContactsVo contactsVo = PhoneContactsVo.fillFormCursor(cursor, new PhoneContactsVo());
                vo = new UserVo(contactsVo.getName(), contactsVo.getPhone());
                // Must equal the key used with isHas in bindView; phone 12345 gives the hash of
                // "12345cn".
                vo.uid = (contactsVo.getPhone() + "cn").hashCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
            vo = null;
        }
        return vo;
    }




    class ContactsAdapter extends CursorAdapter {






        public ContactsAdapter(Context context, Cursor c) {
            super(context, c);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            ViewHolder holder = (ViewHolder) view.getTag();
            PhoneContactsVo contactsVo = PhoneContactsVo.fillFormCursor(cursor,new PhoneContactsVo());
            String name=contactsVo.getName();
            // Without a name the phone takes the name slot and the number line is hidden, so it
            // appears once.
            if(!TextUtils.isEmpty(name)){
                holder.tvName.setText(name);
                holder.tvNumber.setVisibility(View.VISIBLE);
                holder.tvNumber.setText(contactsVo.getPhone());
            }else {
                holder.tvName.setText(contactsVo.getPhone());
                holder.tvNumber.setVisibility(View.GONE);
            }
            if (getAppContext().isPhoneHas(contactsVo.getPhone())) {
                //已存在：禁用，并设置让该项无法去点击
                holder.tvName.setTextColor(getResources().getColor(R.color.gray));//name点不动
                holder.rootView.setBackgroundResource(R.color.white);//选中后背景不要深颜色
                holder.status.setVisibility(View.GONE);//選不選无所谓了
                holder.tvName.setTag(1);//让监听去限制手机号不能再被选中
            } else {
                // Rows are recycled, so this branch must undo everything the other branch sets,
                // including the tag onListItemClick checks.
                holder.tvName.setTag(0);
                holder.tvName.setTextColor(getResources().getColor(R.color.black));
                holder.status.setVisibility(View.VISIBLE);
            }

            // The status image is always set, even when it is hidden for existing phones, so a
            // recycled row never keeps a stale check.
            if(isHas((contactsVo.getPhone() + "cn").hashCode())){//根据电话号码得到唯一标识来判断是否被选中
                holder.status.setImageResource(R.mipmap.checkbox_select);
            }else {
                holder.status.setImageResource(R.mipmap.checkbox);
            }
        }


        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            // Inflated with no parent, so layout params on the root of phone_contacts_item are not
            // applied.
            View view = getLayoutInflater().inflate(R.layout.phone_contacts_item, null);
            ViewHolder holder = new ViewHolder();
            holder.rootView=view.findViewById(R.id.root_view);//item的布局
            holder.tvName = (TextView) view.findViewById(R.id.name_text);
            holder.tvNumber = (TextView) view.findViewById(R.id.number_text);
            holder.status=(ImageView) view.findViewById(R.id.status);
            // bindView reads the holder from this tag; tvName carries its own separate 1/0 tag.
            view.setTag(holder);
            return view;


        }

        class ViewHolder {
            View rootView;//自己最大Item布局
            TextView tvName;
            TextView tvNumber;
            ImageView status;
        }

    }
}
