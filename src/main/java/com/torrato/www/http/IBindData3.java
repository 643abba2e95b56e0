package com.torrato.www.http;

/**
 * bindDataType tells the implementation which type to cast data to.
 */
public interface IBindData3 {

    /**
     * 绑定数据
     *
     * @param bindDataType
     * @param data
     */
    void bindData(int bindDataType, Object data);
}
