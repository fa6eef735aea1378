/*
 * Holds the Chinese text for each outcome. Callers pass toString() as the msg of a result and
 * choose the numeric code that goes with it themselves. Some constants share one text, such as the
 * invalid-mobile and already-bound messages, so the text alone does not identify the constant.
 */
package com.soltaza.wrapper;

/**
 * Result messages shown to the player or passed to the game; toString() gives the message.
 */
public enum HJResultCode {
    INIT_SUCCESS("初始化成功"),
    INIT_FAILED("初始化失败"),
    LOGIN_SUCCESS("登录成功"),
    LOGIN_FAILED("登录失败"),
    LOGIN_CANCEL("取消登录"),
    LOGOUT_SUCCESS("注销成功"),
    HJ_ON_GOING("正在进行中，请勿重复操作"),
    HJ_NOT_LOGIN("未登录"),
    PAY_SUCCESS("支付成功"),
    PAY_FAILURE("支付失败"),
    PAY_CANCEL("取消支付"),
    PAY_ALREADY("订单已支付"),
    EXIT_GAME("退出游戏"),
    GET_VERIFICATIONCODE_SUCCESS("验证码已发送"),
    GET_VERIFICAITIONCODE_FAILED("获取验证码失败"),
    GET_VERIFICAITIONCODE_MOBILE_INVALID("手机号为空或格式错误"),
    GET_VERIFICAITIONCODE_FREQUENT_SMS("验证码发送过于频繁，请稍后再试"),
    GET_VERIFICAITIONCODE_ACCOUNT_HAS_BOUND("该账号已绑定手机号"),
    GET_VERIFICAITIONCODE_MOBILE_BE_BOUND("该手机号已被其他账号绑定"),
    BIND_MOBILE_SUCCESS("绑定成功"),
    BIND_MOBILE_FAILED("绑定失败"),
    BIND_MOBILE_MOBILE_INVALID("手机号为空或格式错误"),
    BIND_MOBILE_VERIFACATION_INVALID("验证码错误"),
    BIND_MOBILE_ACCOUNT_HAS_BOUND("该账号已绑定手机号"),
    BIND_MOBILE_MOBILE_BE_BOUND("该手机号已被其他账号绑定");

    private final String msg;

    HJResultCode(String msg) {
        this.msg = msg;
    }

    /**
     * Overridden so that toString() and string concatenation give the message instead of the
     * constant's name; name() still gives the identifier.
     */
    @Override
    public String toString() {
        return msg;
    }
}
