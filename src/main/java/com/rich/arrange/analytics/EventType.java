/*
 * Event ids for the analytics calls: each value is the event type string sent to MobclickAgent.
 * They are grouped as home-page actions, left-menu entries, messages and settings, search and
 * payment filters, and task, visit and order actions. The value, not the constant name, is what
 * gets recorded, so renaming a constant keeps reports together while changing a value starts a new
 * event id.
 */
package com.rich.arrange.analytics;

/**
 * Item埋点类型
 */
public class EventType {
    /**
     * This group and the left-menu group below are the ids that RichAnalyticsWithCore's helper
     * methods send, all with the module attribute except choose_flats and no_appeal.
     */
    public static final String home_visit = "home_visit";//登陆首页
    public static final String hreceive_customer = "hreceive_customer";//登陆首页-接单
    public static final String order_entry = "order_entry";//登陆首页-订单录入
    public static final String view_order = "view_order";//登陆首页-查看订单
    public static final String special_appeal = "special_appeal";//登陆首页-申诉

    public static final String home_project = "home_project";//左侧-申诉
    public static final String packages_management = "packages_management";//左侧-任务包管理
    public static final String no_appeal = "no_appeal";//左侧-任务包
    public static final String tvisit_data = "tvisit_data";//左侧-带看数据
    public static final String tconfirm_data = "tconfirm_data";//左侧-确认到访数据
    public static final String refund = "refund";//左侧-退款
    public static final String set_up = "set_up";//左侧-设置
    public static final String choose_flats = "choose_flats";//左侧-选择楼盘

    public static final String m_messages = "m_messages";//消息
    public static final String voice_back = "voice_back";//语音播报返回
    public static final String log_off = "log_off";//注销
    public static final String version_update = "version_update";//版本更新
    public static final String feedback = "feedback";//意见反馈

    public static final String phonenumber_search = "phonenumber_search";//手机号查询
    /**
     * Has no comment of its own; its value differs from phonenumber_search, so the two are counted
     * as separate events.
     */
    public static final String number_search = "number_search";
    public static final String appea_search = "appea_search";//搜索
    public static final String d_pay = "d_pay";//待付款
    public static final String k_pay = "k_pay";//可付款
    public static final String t_pay = "t_pay";//同意付款
    public static final String z_pay = "z_pay";//正在付款
    public static final String all_received = "all_received";//全部到账
    public static final String rejected = "rejected";//拒绝付款
    public static final String y_date = "y_date";//预约日期
    public static final String q_date = "q_date";//签约日期
    public static final String pay = "pay";//立即付款
    public static final String add_appeal = "add_appeal";//申诉

    /**
     * Holds the same value as no_appeal, so events sent under either constant are recorded as one
     * event id.
     */
    public static final String packages_appeal = "no_appeal";//任务包申诉
    public static final String rejection = "rejection";//拒绝
    /**
     * receive, receive_appeal and Receiving below are three different values; case matters, so
     * Receiving is not merged with receive.
     */
    public static final String receive = "receive";//领取任务卡
    public static final String receive_appeal = "receive_appeal";//有效到访申诉
    public static final String visit_appeal = "visit_appeal";
    public static final String confirmation_no = "confirmation_no";//全程确认编号
    public static final String performance_appeal = "performance_appeal";//绩效申诉
    public static final String to_pay = "to_pay";//去付款
    public static final String r_date = "r_date";//发放日期

    /**
     * No helper in RichAnalyticsWithCore uses these remaining ids, so they reach the analytics
     * only when passed to onEvent directly.
     */
    public static final String detail = "detail";//正在付款详情
    public static final String search_no = "search_no";//正在付款按序号搜索
    public static final String input = "input";//确认到访数据输入项
    public static final String next = "next";//下一步
    public static final String napply_visit = "napply_visit";//申请到访
    public static final String nconfirm_visit = "nconfirm_visit";//确认到访
    public static final String no_reception = "no_reception";//临时申诉接单
    public static final String change_subscription = "change_subscription";//修改委托任务
    public static final String finish_confirm = "finish_confirm";//完成确认到访数据
    public static final String Receiving="Receiving";//接单
    public static final String edit_order = "edit_order";//编辑订单
    public static final String delete_order = "delete_order";//删除订单
}
