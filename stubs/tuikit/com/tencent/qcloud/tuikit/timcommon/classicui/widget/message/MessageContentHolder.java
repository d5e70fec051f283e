// Stand-in for Tencent TUIKit timcommon, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;

/**
 * A message row: avatar, sender name and the bubble (msgArea) that holds the holder's own layout
 * (getVariableLayout), which is inflated before the subclass constructor runs.
 */
public abstract class MessageContentHolder<T extends TUIMessageBean> extends RecyclerView.ViewHolder {
    protected FrameLayout msgArea;
    protected OnItemClickListener onItemClickListener = new OnItemClickListener() {};
    private final ImageView mLeftAvatar, mRightAvatar;
    private final TextView mNameTv;
    private final LinearLayout mColumn;

    public MessageContentHolder(View itemView) {
        super(itemView);
        ViewGroup row = (ViewGroup) itemView;
        mLeftAvatar = (ImageView) row.getChildAt(0);
        mColumn = (LinearLayout) row.getChildAt(1);
        mRightAvatar = (ImageView) row.getChildAt(2);
        mNameTv = (TextView) mColumn.getChildAt(0);
        msgArea = (FrameLayout) mColumn.getChildAt(1);
        if (getVariableLayout() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgArea, true);
        }
    }

    /** The row view that the constructor takes. */
    public static View createItemView(Context context) {
        int px = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(px / 4, px / 4, px / 4, px / 4);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(new TextView(context));
        column.addView(new FrameLayout(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(avatar(context), new LinearLayout.LayoutParams(px, px));
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(avatar(context), new LinearLayout.LayoutParams(px, px));
        return row;
    }

    private static ImageView avatar(Context context) {
        ImageView iv = new ImageView(context);
        iv.setBackgroundColor(Color.LTGRAY);
        return iv;
    }

    public abstract int getVariableLayout();

    public abstract void layoutVariableViews(T msg, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener != null ? listener : new OnItemClickListener() {};
    }

    /** Own messages sit on the right; the bubble is reset before the holder lays out its views. */
    public void layoutViews(T msg, int position) {
        // The row here sets only the side, the name, the bubble and the icon click; avatars stay
        // gray boxes with no face image loaded, and none of the kit's send status or read receipt
        // views exist.
        boolean self = msg.isSelf();
        mLeftAvatar.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
        mRightAvatar.setVisibility(self ? View.VISIBLE : View.INVISIBLE);
        mColumn.setGravity(self ? Gravity.END : Gravity.START);
        mNameTv.setText(self ? "" : msg.getV2TIMMessage().getNickName() != null ? msg.getV2TIMMessage().getNickName() : msg.getUserId());
        View.OnClickListener iconClick = v -> onItemClickListener.onUserIconClick(v, position, msg);
        mLeftAvatar.setOnClickListener(iconClick);
        mRightAvatar.setOnClickListener(iconClick);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(16);
        bubble.setColor(self ? 0xFFDCC8FF : Color.WHITE);
        msgArea.setBackground(bubble);
        int pad = mLeftAvatar.getLayoutParams().width / 4;
        msgArea.setPadding(pad, pad, pad, pad);
        layoutVariableViews(msg, position);
    }
}
