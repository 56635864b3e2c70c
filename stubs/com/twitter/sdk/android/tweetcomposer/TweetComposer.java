// Stand-in for the TweetComposer kit of Fabric, which can't be had here.
package com.twitter.sdk.android.tweetcomposer;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {
}
