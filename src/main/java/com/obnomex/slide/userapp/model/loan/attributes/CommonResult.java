package com.obnomex.slide.userapp.model.loan.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one CommonResult object in the attributes response:
 * keys attribute, list.
 */
public class CommonResult {
    @SerializedName("attribute")
    @Expose
    private Attribute attribute;
    @SerializedName("list")
    @Expose
    private CommonResult.ListBean list;

    public Attribute getAttribute() {
        return attribute;
    }

    public CommonResult.ListBean getList() {
        return list;
    }

    /**
     * Gson model of one ListBean object in the CommonResult response:
     * keys none.
     */
    public static class ListBean {
        @SerializedName("none")
        @Expose
        private List<CommonResult.ListBean.NoneBean> none;

        public List<CommonResult.ListBean.NoneBean> getNone() {
            return none;
        }

        /**
         * Gson model of one NoneBean object in the ListBean response:
         * keys code, value.
         */
        public static class NoneBean {
            @SerializedName("code")
            @Expose
            private String code;
            @SerializedName("value")
            @Expose
            private String value;

            public String getCode() {
                return code;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
