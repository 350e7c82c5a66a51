/*
 * Fills and clears the activity's wlMain field. bind looks the view up by its layout id through
 * the binder source, and unBind sets the field back to null.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class WebBrowserActivity$MQBinder<T extends WebBrowserActivity> implements MQBinderManager.MQBinder<T>
{

    @Override
    public void bind( MQManager manager, MQBinderManager.MQBinderSource source, Object agent,  T object )
    {
        object.wlMain = source.findView( manager, agent, R.id.wlMain );
    }

    @Override
    public void unBind( T t )
    {
        t.wlMain = null;

    }
}
