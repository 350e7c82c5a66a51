// Stand-in for Mob's com.mob.MobSDK (SDK registration). The share stand-in needs no app key or server, so there is nothing
// to set up.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {}
}
