/*
 * Receives rewarded video ad callbacks and reports load, failure, close and leave events with
 * toasts. On a reward it saves demo=1 to App.preferences, which Var.LoadSettingdata reads.
 */
package ixrelia.VrLens;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class rewardedvideo implements RewardedVideoAdListener {
    @Override
    public void onRewarded(RewardItem reward) {
        reward.getType();
        reward.getAmount();
        // Reward the user.
        Toast.makeText(App.ctx,"Thanks for warching a reward video ",Toast.LENGTH_LONG).show();

        // commit writes synchronously. Var.demo in memory is not changed here, so the saved value
        // takes effect the next time LoadSettingdata reads preferences.
        SharedPreferences.Editor edit = App.preferences.edit();
        edit.putInt("demo", 1);
        edit.commit();
        Toast.makeText(App.ctx,Var.unlocked,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(App.ctx,"Reward video Left:No reward ",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Toast.makeText(App.ctx,"Reward video closed :No reward",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Toast.makeText(App.ctx,"Reward video failed to load:Retry ",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Toast.makeText(App.ctx,"Reward video loaded",Toast.LENGTH_LONG).show();
    }

    /**
     * Opening, starting and completing the video need no reaction; only onRewarded grants
     * anything.
     */
    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
