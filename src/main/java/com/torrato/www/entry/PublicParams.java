package com.torrato.www.entry;

/**
 * <br>ClassName:com.torrato.www.entry.PublicParams
 * <br>Description: 关于字段解释可以 check SystemParamProvider
 */
public class PublicParams {
}
