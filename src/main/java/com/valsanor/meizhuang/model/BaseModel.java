/*
 * Holds an MQManager for models. The field is transient, which keeps it out of serialization, so
 * parsed models receive it later through setManager.
 */
package com.valsanor.meizhuang.model;

import java.io.Serializable;

import m.query.main.MQManager;

public class BaseModel implements Serializable, Cloneable{

    public transient MQManager manager;

    public BaseModel(MQManager manager){
        this.manager = manager;
    }

    public void setManager(MQManager manager){
        this.manager = manager;
    }

}
