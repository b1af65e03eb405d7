package sdk.client.init.core;

/**
 * 设备参数，为初始化必须参数
 *
 */
public final class DeviceParams {

    /**
     * APP ID, must be set
     */
    public String appId = "";

    /**
     * SDK version, must be set
     */
    public String sdkVersion = "";

    /**
     * OS version
     */
    public String osVersion = "";

    /**
     * Device model
     */
    public String model = "";

    /**
     * Brand
     */
    public String brand = "";

    /**
     * Manufacturer
     */
    public String manufacturer = "";

    /**
     * Imei
     */
    public String imei = "";

    /**
     * User id
     */
    public String userId = "";

    /**
     * Android id
     */
    public String androidId = "";

    /**
     * Mac address
     */
    public String macAddress = "";

    /**
     * Serial number
     */
    public String serialNumber = "";

}
