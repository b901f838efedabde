/*
 * Lists conversation groups and keeps the list in step with the native PTT layer by registering
 * itself as its MessageListener. onCreateView inflates and binds the views, then calls initView,
 * which registers the listener, builds the adapter and loads the groups. A click opens
 * ChatMessageActivity with the group's title, type, id and its first message's chat id. A new
 * message refreshes one group on the UI thread, a deletion removes one group, and onDestroyView
 * clears the listener.
 */
package cn.alveto.tytptt.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.adapter.MessageAdapter;
import cn.alveto.tytptt.greendao.ChatMsg;
import cn.alveto.tytptt.greendao.MessageGroup;
import cn.alveto.tytptt.util.base.BaseFragment;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.listener.MessageListener;
import cn.alveto.tytptt.util.view.SimpleDividerDecoration;

import com.telvedor.utillgclib.util.L;

import java.util.List;

public class MessageFragment extends BaseFragment implements MessageListener {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public String logTag = "MessageFragment";
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    public MessageAdapter adapter;
    public View rootView;

    @Override
    public void onNewMessage(long groupId) {
        // The refresh is posted to the UI thread because the adapter and RecyclerView must be
        // changed there.
        activity.runOnUiThread(() -> refreshGroup(groupId));
    }

    private void refreshGroup(long groupId) {
        adapter.updateGroup(groupId);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the caller's thread, unlike onNewMessage. ChatMessageActivity calls it from a click
     * handler, which runs on the UI thread.
     */
    @Override
    public void onMessageDeleted(long groupId) {
        adapter.removeGroup(groupId);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.d(logTag, "onAttach");
        activityContext = getContext();
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);

        ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    /**
     * After the listener is cleared, senders find no listener, and ChatMessageActivity checks for
     * null before calling it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //当前Fragment销毁时切换监听器
        MyApp.getInstance2().getPttNative().setMessageListener(null);
    }


    @Override
    public void onResume() {
        super.onResume();
        tvTitle.setText(R.string.communication_list);
    }

    @Override
    public void initView() {
        super.initView();

        // Registers this fragment for new-message and deletion callbacks.
        MyApp.getInstance2().getPttNative().setMessageListener(this);
        adapter = new MessageAdapter(activityContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SimpleDividerDecoration(getContext()));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Groups are loaded after setAdapter, so notifyDataSetChanged is needed to show them.
        adapter.loadGroups();
        adapter.notifyDataSetChanged();
        adapter.setListener(new MessageAdapter.AdapterListener() {

            @Override
            public void onItemClick(int position) {
                List<MessageGroup> data = adapter.getData();
                MessageGroup messageGroup = data.get(position);
                Intent intent = new Intent(activityContext, ChatMessageActivity.class);
                // The title is the group name, or the creator's name when the group name is null
                // or empty.
                intent.putExtra("title", !TextUtils.isEmpty(messageGroup.getGroupName()) ? messageGroup.getGroupName() : messageGroup.getCreatorName());
                intent.putExtra("MsgType", messageGroup.getMsgType());
                intent.putExtra("MsgId", messageGroup.getMsgId());
                // The group must hold at least one message, since get(0) throws on an empty list.
                intent.putExtra("ChatId", ((ChatMsg) messageGroup.getMessages().get(0)).getChatId());
                activityContext.startActivity(intent);

            }
        });
    }
}
