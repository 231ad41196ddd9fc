package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.vo.UserVo;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

public class ConversationActivity extends BaseSwipeBackActivity
{
    /**
     * ids is a comma-separated list of user ids. When it is non-empty, the chat is titled from
     * those users and opened as a discussion whose id is the user's targetId.
     */
    public static void toHere(Activity activity, UserVo user, String ids)
    {
        Intent intent = new Intent(activity, ConversationActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("ids", ids);
        activity.startActivity(intent);
    }

    private UserVo currentVo;
    private String mTargetIds, tagetName;

    @Override
    public void initExtras()
    {
        super.initExtras();
        currentVo = getExtras("user");
        mTargetIds = getExtras("ids");
    }

    /**
     * Builds the title from the names of the listed users that the app context knows, each
     * followed by a comma, and then the current user's username. For ids "12,34" where only 12 is
     * known as A and the current user is B, the title is "A,B". Every entry must parse as a long,
     * so spaces or empty entries throw NumberFormatException.
     */
    private void setDiscussionName(String targetIds)
    {
        StringBuilder title = new StringBuilder();
        String[] ids = targetIds.split(",");
        for (int i = 0; i < ids.length; i++)
        {
            UserVo vo = getAppContext().getUserVo(Long.valueOf(ids[i]));
            if (vo != null)
            {
                title.append(vo.truename.toString());
                title.append(",");
            }
        }
        title.append(getAppContext().getCurrentUser().getUsername());
        tagetName = title.toString();
        setCenterTitle(tagetName);
    }

    @Override
    protected Integer getLayoutId()
    {
        return R.layout.activity_conversation;
    }

    @Override
    protected void afterViews()
    {
        super.initViews();
        Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;

        if (currentVo == null)
        {
            Intent intent = getIntent();

            if (intent == null || intent.getData() == null)
            {
                return;
            }
            currentVo = new UserVo();

            currentVo.truename = intent.getData().getQueryParameter("title");
            mTargetIds = intent.getData().getQueryParameter("targetIds");

            try
            {
                currentVo.targetId = intent.getData().getQueryParameter("targetId");
            }
            catch (Exception ignored)
            {
            }
            // A title equal to the target id means no readable name was supplied, so the cached
            // user's real name replaces it when one exists.
            if (TextUtils.equals(currentVo.truename, currentVo.targetId))
            {
                UserVo cachedUser = getAppContext().getUserVoById(currentVo.targetId);
                if (cachedUser != null)
                {
                    currentVo.truename = cachedUser.truename;
                }
            }
            // The last path segment names the type, so "private" becomes PRIVATE; a segment that
            // matches no enum constant makes valueOf throw.
            String type = intent.getData().getLastPathSegment().toUpperCase(Locale.US);
            mConversationType = Conversation.ConversationType.valueOf(type);
        }

        if (!TextUtils.isEmpty(mTargetIds))
        {
            setDiscussionName(mTargetIds);
            mConversationType = Conversation.ConversationType.DISCUSSION;
            if (TextUtils.isEmpty(currentVo.targetId))
            {
                showToast("讨论组尚未创建成功");
            }
        }
        else
        {
            tagetName = currentVo.truename;
            setCenterTitle(tagetName);
            // Refreshes RongIM's cached info for the target id with this name and an empty
            // portrait Uri.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(currentVo.targetId, currentVo.truename, Uri.parse("")));
        }
        // A missing id or "0" leaves nothing to open, so the screen closes. This also covers a
        // discussion whose id is not yet set, after the toast above.
        if (TextUtils.isEmpty(currentVo.targetId) || "0".equals(currentVo.targetId))
        {
            getActivity().finish();
            return;
        }

        enterFragment(mConversationType, currentVo.targetId, tagetName);
    }


    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId, String targetName)
    {

        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).appendQueryParameter("title", targetName).build();

        fragment.setUri(uri);
    }
}
