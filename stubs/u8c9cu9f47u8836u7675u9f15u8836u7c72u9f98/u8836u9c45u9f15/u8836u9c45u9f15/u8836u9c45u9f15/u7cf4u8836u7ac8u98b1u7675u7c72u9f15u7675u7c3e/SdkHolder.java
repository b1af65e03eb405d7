// Stand-in for the news SDK's holder (hidden-name package of the news SDK, not served): the one instance NewsqFragment checks for.
package u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e;

public final class SdkHolder {

    private static final SdkHolder INSTANCE = new SdkHolder();

    private SdkHolder() {
    }

    public static SdkHolder getInstance() {
        return INSTANCE;
    }
}
