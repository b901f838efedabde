/*
 * Shows a list of group members by name, one row per entry in memberList, which callers fill
 * themselves because the adapter never notifies on its own. Each row's holder wires its main area
 * for click and long press and its ptt area for click only. Each press shows a short toast naming
 * the area and the row's adapter position.
 */
package cn.alveto.tytptt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.GroupMemberInfoDto;

import java.util.ArrayList;
import java.util.List;

public class LocationMemberAdapter extends RecyclerView.Adapter<LocationMemberAdapter.Holder> {
    public Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so any change must be followed by a
     * notify call on the adapter before it reaches the screen.
     */
    public List<GroupMemberInfoDto> memberList=new ArrayList<>();

    public LocationMemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Only the member name is bound here; the row's click targets are wired once per holder in
        // its constructor, not on every bind.
        holder.memberNameView.setText(memberList.get(position).getGmemberName());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_location_member, parent, false);
        Holder holder=new Holder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        public TextView memberNameView;

        public Holder(View itemView) {
            super(itemView);
            memberNameView = itemView.findViewById(R.id.tv_name);
            View main = itemView.findViewById(R.id.ll_main);
            main.setOnClickListener(this);
            main.setOnLongClickListener(this);
            View pttMain=itemView.findViewById(R.id.ll_ptt_main);
            pttMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_main:
                    // getAdapterPosition is read at press time, so the toast shows -1
                    // (RecyclerView.NO_POSITION) if the row is being removed or the adapter is
                    // mid-update.
                    Toast.makeText(v.getContext(),"点击了main，位置为："+getAdapterPosition(),Toast.LENGTH_SHORT).show();
                    break;
                case R.id.ll_ptt_main:
                    Toast.makeText(v.getContext(),"点击了 ptt，位置为："+getAdapterPosition(),Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()){
                case R.id.ll_main:
                    Toast.makeText(v.getContext(),"长按了main，位置为："+getAdapterPosition(),Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false leaves the long press unconsumed, so the main area may also report a
            // click on release.
            return false;
        }
    }
}
