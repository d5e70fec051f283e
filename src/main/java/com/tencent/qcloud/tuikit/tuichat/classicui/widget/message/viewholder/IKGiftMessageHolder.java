/*
 * Renders a gift chat message as one of two mirrored panels, chosen by whether the current user
 * sent it. The constructor looks up every panel view once. Each call to layoutVariableViews parses
 * the gift's string fields into numbers, shows one panel and hides the other, and fills in the
 * name, count and value or reward text. It then loads the gift icon into the single logo view that
 * both panels share. Both panels must exist in the layout returned by getVariableLayout.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellevan.base.mario.Mario;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.IKGiftMessge;
import com.tencent.qcloud.tuikit.tuichat.bean.message.IKGiftMessageBean;

public class IKGiftMessageHolder extends MessageContentHolder {

    private View mFriendMsgContainer;
    private TextView mFriendGiftNameTv;
    private TextView mFriendGiftCountTv;
    private TextView mFriendGiftDescTv;

    private View mSelfMsgContainer;
    private TextView mSelfGiftNameTv;
    private TextView mSelfGiftCountTv;
    private TextView mSelfGiftDescTv;

    private ImageView mGiftLogoIv;

    public IKGiftMessageHolder(View itemView) {
        super(itemView);
        mFriendMsgContainer = itemView.findViewById(R.id.ll_friend_msg);
        mFriendGiftNameTv = itemView.findViewById(R.id.tv_friend_gift_name);

        mFriendGiftCountTv = itemView.findViewById(R.id.tv_friend_gift_count);
        mFriendGiftDescTv = itemView.findViewById(R.id.tv_friend_gift_desc);

        mSelfMsgContainer = itemView.findViewById(R.id.ll_self_msg);
        mSelfGiftNameTv = itemView.findViewById(R.id.tv_self_gift_name);
        mSelfGiftCountTv = itemView.findViewById(R.id.tv_self_gift_count);
        mSelfGiftDescTv = itemView.findViewById(R.id.tv_self_gift_desc);
        mGiftLogoIv = itemView.findViewById(R.id.iv_gift_logo);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_ik_gift;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        // Clears the standard bubble background and padding so the gift panel fills the message
        // area edge to edge.
        msgArea.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.transparent));
        msgArea.setPadding(0, 0, 0, 0);

        // The cast assumes only gift message beans are bound to this holder; any other type throws
        // ClassCastException.
        IKGiftMessge item = ((IKGiftMessageBean) msg).getMsgItem();
        String giftName = TextUtils.isEmpty(item.getGiftName()) ? "" : item.getGiftName();
        String iconUrl = TextUtils.isEmpty(item.getGiftIconUrl()) ? "" : item.getGiftIconUrl();
        // Each number falls back to 0 when its string is null, empty or non-numeric, because the
        // parse throws and the exception is caught. A bad count hides the count label, and a bad
        // coin shows a value of 0.
        int gifCount = 0;
        try {
            gifCount = Integer.parseInt(item.getGifCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int gifCoin = 0;
        try {
            gifCoin = Integer.parseInt(item.getGiftCoin());
        } catch (Exception e) {
            e.printStackTrace();
        }
        float profitRate = 0;
        try {
            profitRate = Float.parseFloat(item.getProfit());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int giftCoinType = item.getGiftCoinType();
        String giftProfitDescStr;

        // Exactly one container is shown, and both visibilities are set so the result does not
        // depend on what an earlier bind left visible.
        if (msg.isSelf()) {
            mSelfMsgContainer.setVisibility(View.VISIBLE);
            mFriendMsgContainer.setVisibility(View.GONE);
            mSelfGiftNameTv.setText(String.format("送出 %s", giftName));

            if (gifCount > 0) {
                mSelfGiftCountTv.setText(String.format("×%s", gifCount));
                mSelfGiftCountTv.setVisibility(View.VISIBLE);
            } else {
                mSelfGiftCountTv.setVisibility(View.GONE);
            }

            // Turns the per-item coin into a total: count 3 and coin 10 give 30. Counts of 0 or 1
            // keep the single-item value.
            if (gifCount > 1) {
                gifCoin = gifCoin * gifCount;
            }
            // Type 1 selects one currency unit for the label; every other value selects the other
            // unit.
            if (giftCoinType == 1) {
                giftProfitDescStr = String.format("价值 %s 心币", gifCoin);
            } else {
                giftProfitDescStr = String.format("价值 %s 水晶", gifCoin);
            }
            mSelfGiftDescTv.setText(giftProfitDescStr);

        } else {
            mFriendMsgContainer.setVisibility(View.VISIBLE);
            mSelfMsgContainer.setVisibility(View.GONE);
            mFriendGiftNameTv.setText(String.format("收到 %s", giftName));
            if (gifCount > 0) {

                mFriendGiftCountTv.setText(String.format("×%s", gifCount));

                mFriendGiftCountTv.setVisibility(View.VISIBLE);
            } else {
                mFriendGiftCountTv.setVisibility(View.GONE);
            }

            // gifCoin is still per item in this branch, so the total is built inline. For example,
            // rate 5, coin 10 and count 3 give 5 × 0.1 × 30 = 15.00. A zero or unparsable rate
            // uses the label with no amount.
            if (profitRate > 0) {
                // Profit rate applied to the total coin value, scaled by 0.1
                double giftItemProfit = profitRate * 0.1 * (gifCount > 1 ? gifCoin * gifCount : gifCoin);
                giftProfitDescStr = String.format("打赏积分 %.2f 已存入钱包", giftItemProfit);
            } else {
                giftProfitDescStr = "打赏积分已存入钱包";
            }

            mFriendGiftNameTv.setText(giftName);
            mFriendGiftDescTv.setText(giftProfitDescStr);
        }
        // Runs for both directions; an empty icon URL is passed on as an empty string rather than
        // skipped.
        Mario.with(itemView.getContext()).url(iconUrl).into(mGiftLogoIv);
    }

}
