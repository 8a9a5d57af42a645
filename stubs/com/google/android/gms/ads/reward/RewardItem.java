// Stand-in for the mobile ads SDK: the reward a rewarded ad gives.
package com.google.android.gms.ads.reward;

/**
 * Has no amount or type, unlike the SDK's RewardItem.
 */
public class RewardItem {
}
