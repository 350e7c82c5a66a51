/*
 * Fills the six view fields of a task row holder by looking each one up by its layout id through
 * the binder source, and sets them back to null on unbind. bind has to run before the holder's
 * fields are read. After unBind the fields stay null until bind runs again.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinTaskAdapter$TaskViewHolder$MQBinder <T extends com.valsanor.meizhuang.main.adapter.CoinTaskAdapter.TaskViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object $h, T host) {
        host.ivTaskImage = (ProElement) $s.findView($, $h, com.valsanor.meizhuang.R.id.iv_task_image);
        host.tvName = (ProElement) $s.findView($, $h, com.valsanor.meizhuang.R.id.tv_name);
        host.tvDetail = (ProElement) $s.findView($, $h, com.valsanor.meizhuang.R.id.tv_detail);
        host.tvDescription = (ProElement) $s.findView($, $h, com.valsanor.meizhuang.R.id.tv_description);
        host.btnDo = (ProElement) $s.findView($, $h, com.valsanor.meizhuang.R.id.btn_do);
        host.tvFinish = (ProElement) $s.findView($, $h, com.valsanor.meizhuang.R.id.tv_finish);
    }

    @Override
    public void unBind(T host) {
        // After this, any code that reads a holder field before the next bind gets null and throws
        // a NullPointerException when it calls a method on it.
        host.ivTaskImage = null;
        host.tvName = null;
        host.tvDetail = null;
        host.tvDescription = null;
        host.btnDo = null;
        host.tvFinish = null;
    }
}
