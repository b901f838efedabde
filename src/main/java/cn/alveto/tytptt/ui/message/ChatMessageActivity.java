/*
 * Shows the messages of one conversation, chosen by the MsgId, ChatId and MsgType intent extras,
 * in a list that opens at its last item. onCreate binds the views, then initTitlebar wires the
 * delete and back buttons, then init reads the extras and loads the adapter. The delete button
 * removes the conversation's rows from the database and deletes attached media files on a thread
 * pool. It then inserts a MessageGroup row for the message id, empties the list and tells the
 * app-wide message listener so the conversation list can drop the entry.
 */
package cn.alveto.tytptt.ui.message;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.adapter.ChatMessageAdapter;
import cn.alveto.tytptt.greendao.ChatMsg;
import cn.alveto.tytptt.greendao.ChatMsgDao;
import cn.alveto.tytptt.greendao.DaoUtilsStore;
import cn.alveto.tytptt.greendao.MessageGroup;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatMessageActivity extends UserBaseActivity {

    public ChatMessageAdapter adapter;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public String logTag5 = "MessageActivity";
    public LinearLayoutManager layoutManager;
    /**
     * Load mode passed to the adapter in init, 0 unless set from outside.
     */
    public int loadMode = 0;
    /**
     * Ids read from the intent in init, 0 when the extra is absent.
     */
    public Long msgId;
    public Long chatId;
    public int msgType;
    /**
     * Created on first use in deleteFiles, which shuts it down after queueing its tasks.
     */
    public ExecutorService deleteExecutor;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.f_title_tv)
    public TextView tvTitle;
    @BindView(R.id.tv_clear)
    public TextView tv_clear;

    /**
     * Extends the base reset by also resetting the adapter, but only once init has created it.
     */
    @Override
    public void stopPlaybackAndReset() {
        super.stopPlaybackAndReset();
        if (adapter != null) {
            adapter.reset();
        }
    }

    /**
     * Messages of type 0 are skipped, and for the others msgContent is treated as a file path. A
     * DeleteTask is queued only when that file exists.
     */
    public final void deleteFiles(List<ChatMsg> data) {
        if (deleteExecutor == null) {
            deleteExecutor = Executors.newFixedThreadPool(5);
        }
        for (ChatMsg model : data) {
            if (model.getMsgType() != 0) {
                File file = new File(model.getMsgContent());
                if (file.exists()) {
                    deleteExecutor.execute(new DeleteTask(file, model.getMsgType()));
                }
            }
        }
        // shutdown lets the queued deletions run to completion but accepts no new tasks.
        if (deleteExecutor != null) {
            deleteExecutor.shutdown();
        }
    }

    @Override
    public void init() {
        super.init();
        msgId = getIntent().getLongExtra("MsgId", 0L);
        chatId = getIntent().getLongExtra("ChatId", 0L);
        msgType = getIntent().getIntExtra("MsgType", 0);
        // Type 1 gets a fixed title and other types use the title extra. onResume later overrides
        // the title for types 2 and 3.
        if (msgType == 1) {
            tvTitle.setText(getString(R.string.announce));
        } else {
            tvTitle.setText(getIntent().getStringExtra("title"));
        }
        // 创建布局管理
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 创建Adapter，并指定数据集
        adapter = new ChatMessageAdapter(this);

        // Messages are loaded before the scroll so getItemCount counts them, e.g. 12 messages
        // scroll to position 11.
        adapter.loadMessages(loadMode, msgId, chatId);
        recyclerView.setAdapter(adapter);

        // 定位到列表最后一项
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);

        // 监听滑动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops the counts are only logged. First visible position plus
                // visible count equals the total once the last item shows, e.g. 8 + 4 = 12.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    L.i(logTag5, "visibleItemCount " + visibleItemCount + ", totalItemCount "
                            + totalItemCount + ", firstVisibleItemPosition " + firstVisibleItemPosition);
                    L.i(logTag5, " visibleItemCount + firstVisibleItemPosition " + (visibleItemCount + firstVisibleItemPosition)
                            + ", totalItemCount " + totalItemCount);
                }
            }
        });
    }

    @Override
    public void initTitlebar() {
        super.initTitlebar();
        tv_clear.setVisibility(View.VISIBLE);
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ChatMsg> data = adapter.getData();
                // An empty list returns early, so no database, file or listener work is done.
                if (data.size() == 0) {
                    return;
                }
                // Only this conversation's rows that belong to the current user token are deleted.
                DaoUtilsStore.getInstance().deleteChatMsgs(ChatMsgDao.Properties.MsgId.eq(msgId),
                        ChatMsgDao.Properties.UserId.eq(AppConstants.userToken));
                // The adapter data is still intact here because clear runs only afterwards, so the
                // file paths can still be read.
                deleteFiles(adapter.getData());
                // Inserts a MessageGroup that has only its msgId set.
                MessageGroup groupModel = new MessageGroup();
                groupModel.setMsgId(msgId);
                DaoUtilsStore.getInstance().insertGroup(groupModel);

                adapter.clear();
                adapter.notifyDataSetChanged();
                // The listener may be null, e.g. after MessageFragment has cleared it in
                // onDestroyView, so it is checked before use.
                if (MyApp.getInstance2().getPttNative().getMessageListener() != null) {
                    MyApp.getInstance2().getPttNative().getMessageListener().onMessageDeleted(msgId);

                }


            }
        });

        mImmersionBar.titleBar(R.id.v_title).fitsSystemWindows(false).addTag("callrecord").init();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The back arrow just finishes the activity.
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered with ActivityStack here and removed in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        // Both setup steps need the bound views. The delete handler reads msgId only when clicked,
        // which is after init has set it.
        initTitlebar();
        init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes init has already created the adapter during onCreate.
        adapter.reset();
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, overriding the title init set for types 2 and 3.
        tv_clear.setText(R.string.delete);
        if (msgType == 2) {
            tvTitle.setText(R.string.dispatch);
        } else if (msgType == 3) {
            tvTitle.setText(R.string.location);
        }
    }

    /**
     * Deletes one media file off the UI thread. As an inner class it uses the activity's
     * getContentResolver.
     */
    public class DeleteTask implements Runnable {
        public File file;
        public int messageType;

        public DeleteTask(File file, int messageType) {
            this.file = file;
            this.messageType = messageType;
        }

        @Override
        public void run() {
            String filePath = file.getAbsolutePath();
            // For videos (type 3) and images (type 2), the MediaStore row whose DATA column
            // matches the path is removed first so the gallery drops it. Any other type only has
            // its file deleted.
            if (messageType == 3) {
                // 从图库中删除视频文件 MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?",
                        new String[]{filePath});
            } else if (messageType == 2) {
                // 从图库中删除图片文件 MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                        new String[]{filePath});

            }
            // The result is just printed, so a failed deletion is not reported elsewhere.
            boolean isDeleted = file.delete();
            if (isDeleted) {
                System.out.println("Deleted file: " + file.getName());
            } else {
                System.out.println("Failed to delete file: " + file.getName());
            }
        }
    }
}
