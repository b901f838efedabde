/*
 * Shows a conversation's messages from the database in a RecyclerView, putting the current user's
 * messages in the right-hand views and everyone else's in the left-hand ones. The message type
 * picks what a row shows: 0 text, 1 a voice recording with its length, 2 a picture, 3 a video
 * frame plus the iv_*_begin image. Tapping a row plays or stops a recording, opens a picture in
 * CheckImageActivity or hands a video to an outside viewer. Playback runs through one static
 * MediaPlayer with playingIndex marking the playing row, and playback changes send the
 * unipro.vox.set broadcast when the stored vox value is above zero.
 */
package cn.alveto.tytptt.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.greendao.ChatMsg;
import cn.alveto.tytptt.greendao.ChatMsgDao;
import cn.alveto.tytptt.greendao.DaoUtilsStore;
import cn.alveto.tytptt.ui.message.CheckImageActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.DateUtils;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.record.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.Holder> {

    /**
     * Log tag used by every log call in this adapter.
     */
    public String tag = "ChatMessageAdapter";

    /**
     * Position of the row whose recording is playing, or -1 for none; togglePlay sets it, while
     * reset and the completion listener put it back to -1.
     */
    public int playingIndex = -1;

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvChatTime)
        public TextView tvChatTime;
        @BindView(R.id.rl_msg_left)
        public RelativeLayout rl_msg_left;
        @BindView(R.id.iv_left_head)
        public ImageView iv_left_head;
        @BindView(R.id.tv_left_name)
        public TextView tv_left_name;
        @BindView(R.id.rl_left_content)
        public RelativeLayout rl_left_content;
        @BindView(R.id.tv_left_content)
        public TextView tv_left_content;
        @BindView(R.id.ll_left_voice)
        public LinearLayout ll_left_voice;
        @BindView(R.id.iv_left_play)
        public ImageView iv_left_play;
        @BindView(R.id.tv_left_time)
        public TextView tv_left_time;
        @BindView(R.id.iv_left_picture)
        public ImageView iv_left_picture;
        @BindView(R.id.iv_left_begin)
        public ImageView iv_left_begin;

        @BindView(R.id.rl_msg_right)
        public RelativeLayout rl_msg_right;
        @BindView(R.id.iv_right_head)
        public ImageView iv_right_head;
        @BindView(R.id.rl_right_content)
        public RelativeLayout rl_right_content;
        @BindView(R.id.tv_right_content)
        public TextView tv_right_content;
        @BindView(R.id.rl_right_voice)
        public RelativeLayout rl_right_voice;
        @BindView(R.id.tv_right_time)
        public TextView tv_right_time;
        @BindView(R.id.iv_right_play)
        public ImageView iv_right_play;
        @BindView(R.id.iv_right_picture)
        public ImageView iv_right_picture;
        @BindView(R.id.iv_right_begin)
        public ImageView iv_right_begin;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder has no place in the adapter, for example after its item
            // was removed; returning keeps mData.get from getting -1.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ChatMsg message = mData.get(position);

            // Type 1 is a recording: it is ignored while AppConstants.backgroundFlag is set, and a
            // path whose file does not exist does nothing.
            if (message.getMsgType() == 1) {
                if (AppConstants.backgroundFlag) {
                    return;
                }

                String content = message.getMsgContent();

                File videoFile = new File(content);
                if (!videoFile.exists()) {
                    return;
                }

                togglePlay(position, content);
            } else if (message.getMsgType() == 2) {
                String content = message.getMsgContent();

                File videoFile = new File(content);
                if (!videoFile.exists()) {
                    return;
                }
                Intent intent = new Intent(mContext, CheckImageActivity.class);
                intent.putExtra("path", content);
                mContext.startActivity(intent);

            } else if (message.getMsgType() == 3) {
                String content = message.getMsgContent();

                File videoFile = new File(content);
                if (!videoFile.exists()) {
                    return;
                }

                // The viewer gets a content URI of the file, with leave to read it.
                Uri uri = FileProvider.getUriForFile(mContext, "cn.alveto.tytptt.fileprovider", videoFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Messages in display order, with position equal to list index; getData hands out this same
     * list, not a copy.
     */
    public List<ChatMsg> mData = new ArrayList<>();
    public Context mContext;


    public ChatMessageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Empties the list without notifying the view, so the caller must notify before the next
     * layout.
     */
    public void clear() {
        mData.clear();
    }

    public ChatMsg getItem(int position) {
        return mData.get(position);
    }

    public List<ChatMsg> getData() {
        return mData;
    }

    /**
     * Appends the messages whose MsgId equals startId and whose UserId equals
     * AppConstants.userToken, then logs the new size. No change notification is sent, and calling
     * it twice with the same startId adds the rows twice.
     */
    public void loadMessages(int page, Long startId, Long userId) {
        List<ChatMsg> items = DaoUtilsStore.getInstance().queryChatMsgs(ChatMsgDao.Properties.MsgId.eq(startId),
                ChatMsgDao.Properties.UserId.eq(AppConstants.userToken));
        mData.addAll(items);
        L.i(tag, "mData " + mData.size());
    }

    /**
     * Type 2 files are decoded as images; any other type asks Glide for the frame at time 0,
     * center-cropped, which gives a video its thumbnail. A path with no file shows img_default
     * instead.
     */
    public final void loadImage(ImageView imageView, ChatMsg message) {
        String content = message.getMsgContent();
        File imageFile = new File(content);
        if (imageFile.exists()) {
            if (message.getMsgType() == 2) {
                Glide.with(mContext).load(imageFile).into(imageView);
            } else {
                RequestOptions options = new RequestOptions().frame(0L).centerCrop();
                Glide.with(mContext).applyDefaultRequestOptions(options).load(imageFile).into(imageView);
            }
        } else {
            Glide.with(mContext).load(mContext.getDrawable(R.mipmap.img_default)).into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving it to RecyclerView to add the view.
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false);


        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatMsg message = getItem(position);
        ChatMsg messagePre = null;
        if (position != 0) {
            messagePre = getItem(position - 1);
        }

        showTime(messagePre, message, holder.tvChatTime);

        // Messages sent by the current user are shown on the right
        if (message.getSendUserId().equals(AppConstants.userToken)) {
            // The sender id must be non-null because equals is called on it. Each side first
            // resets the begin image and the text, since holders are recycled and would otherwise
            // keep the previous message's content.
            holder.rl_msg_left.setVisibility(View.GONE);
            holder.rl_msg_right.setVisibility(View.VISIBLE);
            holder.iv_right_begin.setVisibility(View.GONE);
            holder.tv_right_content.setText("");
            if (message.getMsgType() == 0) {
                holder.rl_right_content.setVisibility(View.VISIBLE);
                holder.rl_right_voice.setVisibility(View.GONE);
                holder.iv_right_picture.setVisibility(View.GONE);

                holder.tv_right_content.setText(message.getMsgContent());
            } else if (message.getMsgType() == 1) {

                holder.rl_right_content.setVisibility(View.VISIBLE);
                holder.rl_right_voice.setVisibility(View.VISIBLE);
                holder.iv_right_picture.setVisibility(View.GONE);

                holder.tv_right_time.setText(getRecordTime(message.getMsgContent()));
            } else if (message.getMsgType() == 2) {
                holder.iv_right_picture.setVisibility(View.VISIBLE);
                holder.rl_right_content.setVisibility(View.GONE);

                loadImage(holder.iv_right_picture, message);
            } else if (message.getMsgType() == 3) {
                holder.iv_right_picture.setVisibility(View.VISIBLE);
                holder.iv_right_begin.setVisibility(View.VISIBLE);
                holder.rl_right_content.setVisibility(View.GONE);

                loadImage(holder.iv_right_picture, message);
            } else if (message.getMsgType() == 4) {
            }
        } else {
            // Messages from others also show the sender's name; otherwise each type branch mirrors
            // the right-hand one, with a LinearLayout as the voice row.
            holder.rl_msg_left.setVisibility(View.VISIBLE);
            holder.rl_msg_right.setVisibility(View.GONE);
            holder.iv_left_begin.setVisibility(View.GONE);
            holder.tv_left_content.setText("");
            holder.tv_left_name.setText(message.getSendUserName());

            if (message.getMsgType() == 0) {
                holder.rl_left_content.setVisibility(View.VISIBLE);
                holder.ll_left_voice.setVisibility(View.GONE);
                holder.iv_left_picture.setVisibility(View.GONE);

                holder.tv_left_content.setText(message.getMsgContent());
            } else if (message.getMsgType() == 1) {
                holder.rl_left_content.setVisibility(View.VISIBLE);
                holder.ll_left_voice.setVisibility(View.VISIBLE);
                holder.iv_left_picture.setVisibility(View.GONE);

                holder.tv_left_time.setText(getRecordTime(message.getMsgContent()));
            } else if (message.getMsgType() == 2) {
                holder.iv_left_picture.setVisibility(View.VISIBLE);
                holder.rl_left_content.setVisibility(View.GONE);

                loadImage(holder.iv_left_picture, message);
            } else if (message.getMsgType() == 3) {
                holder.iv_left_picture.setVisibility(View.VISIBLE);
                holder.iv_left_begin.setVisibility(View.VISIBLE);
                holder.rl_left_content.setVisibility(View.GONE);

                loadImage(holder.iv_left_picture, message);
            } else if (message.getMsgType() == 4) {

            }
        }

    }

    /**
     * Reads the duration metadata in milliseconds from the file and formats it with
     * FileUtils.formatDuration. Any failure, such as a missing file or a null duration making
     * parseInt throw, is logged and turns into the label "0".
     */
    public final String getRecordTime(String recordPath) {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(recordPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = FileUtils.formatDuration(Integer.parseInt(duration));
            return duration;
        } catch (Exception e) {
            L.e(tag, "getRecordTime Exception " + e.toString());
            return "0";
        }
    }

    // Shows the time label only when more than two minutes passed since the previous message
    public final void showTime(ChatMsg messagePre, ChatMsg message, TextView time) {
        // Example: previous message at 10:00:00 and this one at 10:01:30 gives 90,000 ms, not over
        // 120,000, so the label is hidden; at 10:02:01 the gap is 121,000 and it shows. A first
        // row uses 0 as the previous time, so any send time above 120,000 ms shows a label.
        long messageTime = message.getSendTime();
        long messagePreTime = messagePre == null ? 0 : messagePre.getSendTime();
        if (messageTime - messagePreTime > 2 * 60 * 1000) {
            time.setVisibility(View.VISIBLE);
            if (DateUtils.isSameDay(messageTime)) {
                time.setText(DateUtils.formatHourMinute(messageTime));
            } else {
                time.setText(DateUtils.formatMonthDayTime(messageTime));
            }
        } else {
            time.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so one player serves every adapter instance; stopPlay on any adapter releases
     * whichever player is current.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * A tap on a row that is not playing marks it, plays cue sound groupIconIds[14] at volume 0.05
     * and starts its recording; a tap on the playing row stops it. Example: tapping row 3 sets
     * playingIndex to 3, tapping row 5 switches to 5 after playVoice stops row 3's player, and
     * tapping 5 again resets to -1.
     */
    public final void togglePlay(int position, String filePath) {
        if (playingIndex != position) {
            playingIndex = position;
            MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[14], false, 0.05f);
            playVoice(filePath);
        } else {
            reset();
        }
    }

    /**
     * Stops and releases any earlier player, then builds a new one and prepares it synchronously
     * on the calling thread before starting it. On any exception the stack trace is printed and
     * playingIndex keeps the position togglePlay set.
     */
    public final void playVoice(String videoPath) {
        try {
            stopPlay();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        L.i(tag, "setVox playMusic1 onPrepared");
                        sendVoxBroadcast(0);
                    }
                }
            });
            // At the natural end the playing row is cleared, cue sound groupIconIds[15] plays, and
            // a positive stored vox value is broadcast. The player is not released here; the next
            // stopPlay releases it and, as it is no longer playing, sends no second broadcast.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playingIndex = -1;
                    MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[15], false, 0.05f);
                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        L.i(tag, "setVox playMusic1 onCompletion");
                        sendVoxBroadcast(MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
                    }
                }
            });
            // Returning false leaves the error unhandled, so MediaPlayer goes on to call the
            // completion listener, which clears playingIndex and broadcasts the vox value again.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        L.i(tag, "setVox playMusic1 onError");
                        sendVoxBroadcast(MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reset() {
        stopPlay();
        playingIndex = -1;
    }

    /**
     * Broadcasts action "unipro.vox.set" with the int extra "open"; callers pass 0 from the
     * prepared listener and the stored vox value when playback ends, errors or is stopped.
     */
    public void sendVoxBroadcast(int vox) {
        L.i(tag, "LZK " + tag);
        Intent intent = new Intent("unipro.vox.set");
        intent.putExtra("open", vox);
        mContext.sendBroadcast(intent);
    }

    public final void stopPlay() {
        // Only a player that is still playing gets stopped; any player is then released.
        if (mediaPlayer != null) {
            // The playing state is read before stop and release, since the player cannot be
            // queried after release; it decides whether the vox value is broadcast.
            boolean wasPlaying = mediaPlayer.isPlaying();
            if (wasPlaying) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            if (wasPlaying && MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                L.i(tag, "setVox playMusic1 stopMusic");
                sendVoxBroadcast(MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
            }
        }
    }

}
