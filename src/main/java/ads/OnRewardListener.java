/*
 * Callback that AdManager invokes after a reward ad grants its reward.
 */
package ads;

public interface OnRewardListener {
    void onResponseReceive();
}
