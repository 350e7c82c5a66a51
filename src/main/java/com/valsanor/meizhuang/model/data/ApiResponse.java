/*
 * Wraps the server's standard reply: a numeric code, a message, and a data payload kept as a raw
 * JSON string. parse builds a response from the reply text and isSuccess tests its code. parseData
 * and parseDataList turn the payload into models that carry this response's manager. dispatch ties
 * these together, sending either the parsed list or the message to a presenter callback.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;
import m.query.main.MQUtility;

import org.json.JSONObject;

public class ApiResponse extends BaseModel {
    @SerializedName("code")
    @Expose
    int code;
    @SerializedName("message")
    @Expose
    String message;
    @SerializedName("data")
    @Expose
    String data;

    public ApiResponse(MQManager manager) {
        super(manager);
    }

    /**
     * Reads code, then data, then message. If the text does not parse or a key is missing or
     * mistyped, the exception is printed and the fields already read stay set. The caller still
     * gets a non-null response, for example with code left at 0, so isSuccess returns false.
     */
    public static ApiResponse parse(MQManager manager, String json) {
        JSONObject jo = manager.util().json().parse(json);
        ApiResponse ar = new ApiResponse(manager);
        try {
            ar.setCode(jo.getInt("code"));
            ar.setData(jo.getString("data"));
            ar.setMessage(jo.getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ar;
    }

    public boolean isSuccess() {
        // Only code 1 counts as success; 0, 2 or any other value is a failure.
        return code==1;
    }

    /**
     * A blank payload returns null without parsing. Otherwise the manager is copied onto the
     * result, because Gson builds it without one.
     */
    public <T extends BaseModel> T parseData(Class<T> clazz) {
        if(MQUtility.instance().str().isNotBlank(getData())) {
            T data = manager.util().json().parse(clazz, getData());
            data.setManager(manager);
            return data;
        }
        return null;
    }

    /**
     * Unlike parseData there is no blank check here; each parsed element gets this response's
     * manager.
     */
    public <T extends BaseModel> List<T> parseDataList(Class<T> clazz) {
        List<T> dataList = manager.util().json().parseList(clazz, getData());
        for(BaseModel data : dataList) {
            data.setManager(manager);
        }
        return dataList;
    }

    /**
     * The success path always parses the payload as a list. The failure path passes only the
     * message text, not the code.
     */
    public void dispatch(BasePresenter presenter, Class clazz, ResultCallback cb) {
        if(this.isSuccess()) {
            presenter.sendValue(cb, this.parseDataList(clazz));
        } else {
            presenter.sendError(cb, this.getMessage());
        }
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }
}
