package com.cytavel.ytaxi.web.hybrid.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SuccessModel implements Serializable {

    @Data
    public static class HelloBBean implements Serializable {
        /**
         * Primitive fields are 0 when absent from the JSON.
         */
        private int price;
        private int days;
    }

    @Data
    public static class RideCardInfoBean implements Serializable {
        // 神卡标题
        private String rideCardTitle;
        // 神卡消息
        private String rideCardMsg;
        /**
         * The card type keeps an int code, like the outer type.
         */
        private int type;
    }

    @Data
    public static class RideCardRightsBean implements Serializable {
        // 图标
        private String rightIcon;
        // 文案
        private String rightText;
    }

    /**
     * title : 支付成功
     * message : 您不必担心了，出行已吨吨保
     * messageColor : #FFDA45
     * showZmmyLogo : true
     * type : 2
     * buttonText : 返回
     * rideCardInfo : {"rideCardTitle":"恭喜开通『单次折扣神卡』","rideCardMsg":"S1223456"}
     * elemeShowDraw : true
     */

    private String title;
    private String message;
    private String messageColor;
    /**
     * Both boolean flags are false when the key is absent.
     */
    private boolean showZmmyLogo;
    private int type;
    private String buttonText;
    //神卡信息
    private RideCardInfoBean rideCardInfo;
    // helloB 奖励
    private HelloBBean helloB;

    // 神卡 续费确认弹窗特权列表
    private List<RideCardRightsBean> rideCardRights;
    //    是否显示大转盘
    private boolean elemeShowDraw;
}
