// Stand-in for Awen PhotoPick's com.awen.photo.Awen. The viewer stand-in loads through Glide, so there is
// nothing to set up.
package com.awen.photo;

import android.content.Context;

public class Awen {
    public static void init(Context context) {}
}
