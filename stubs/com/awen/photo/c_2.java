// Stand-in for Awen PhotoPick's com.awen.photo.Awen (shrunk to c_2). The viewer stand-in loads through Glide, so there is
// nothing to set up.
package com.awen.photo;

import android.content.Context;

public class c_2 {
    /** init */
    public static void a(Context context) {}
}
