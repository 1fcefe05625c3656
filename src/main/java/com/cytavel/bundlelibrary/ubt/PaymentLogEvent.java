/*
 * Describes a payment tracking event that carries the method, status, amount, category, source and
 * user, serialized by Jackson with Lombok-generated accessors, equals and hashCode. The
 * constructor fills in the payment fields and andAdSource adds the source fluently. getEventIdDes
 * copies the last known coordinates and the city and area codes from the LocationManager singleton
 * into the event, then returns the payment event descriptor.
 */
package com.cytavel.bundlelibrary.ubt;

import com.talrelia.ckubt.event.UBTEvent;
import com.cytavel.corebundle.ubt.LogEvents;
import com.cytavel.mapbundle.LocationManager;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 埋点 支付事件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@NoArgsConstructor
public class PaymentLogEvent extends LogEvents {
    private String payWay;                //支付方式
    private int payStatus;                //支付结果
    private String categoryId;            //类别
    private String adSource;              //来源渠道
    private double payAmount;             // 支付金额
    private String userGuid;              //用户guid
    private double latitude;              //纬度
    private double longitude;             //经度
    private String cityCode;              //城市code
    private String adCode;                 //区域code

    /**
     * The minorId argument is stored as categoryId; adSource and the location fields stay unset
     * until they are set later.
     */
    public PaymentLogEvent(String payway, int payStatus, String minorId, double payAmount, String userGuid) {
        this.payWay = payway;
        this.payStatus = payStatus;
        this.categoryId = minorId;
        this.payAmount = payAmount;
        this.userGuid = userGuid;
    }
    /**
     * Returns this so the call can chain after the constructor.
     */
    public PaymentLogEvent andAdSource(String adSource){
        this.adSource=adSource;
        return this;
    }

    /**
     * Lombok's equals checks this on the other side, so only PaymentLogEvent instances can compare
     * equal.
     */
    public boolean canEqual(Object other) {
        return other instanceof PaymentLogEvent;
    }

    /**
     * Kept out of Jackson serialization as a property; each call refreshes the location fields
     * from LocationManager before the descriptor is returned.
     */
    @JsonIgnore
    @Override
    public UBTEvent getEventIdDes() {
        LocationManager locationManager = LocationManager.getInstance();
        setLatitude(locationManager.getLastLatLng().latitude);
        setLongitude(locationManager.getLastLatLng().longitude);
        setCityCode(locationManager.getLastCityCode());
        setAdCode(locationManager.getLastAdCode());
        return new UBTEvent("payment", "支付埋点");
    }
}
