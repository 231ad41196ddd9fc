/*
 * Wraps the Umeng MobclickAgent calls for events, page tracking, session pause and resume, debug
 * mode and online config, all using the context held from construction. The project event helpers
 * build a map from buildDefaultArgs, add the module attribute and send it through onEvent.
 * Subclasses override both methods, so the attributes actually sent depend on the runtime class.
 * Here buildDefaultArgs is empty, so a helper sends only module=order_system.
 */
package com.rich.arrange.analytics;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RichAnalyticsWithCore {
    protected Context context;

    public RichAnalyticsWithCore(Context context) {
        this.context = context;
    }


    /**
     * 构建默认参数对象
     */
    protected HashMap<String, String> buildDefaultArgs() {
        return new HashMap<>();
    }

    /**
     * 哪个功能模块
     */
    public static final String ARG_MODULE = "module";

    /**
     * 订单系统
     */
    public static final String MODULE_HOME = "order_system";

    public void onEvent(String type) {
        // Sends the event with no attributes in this class; RichAnalyticsWithArgs overrides it to
        // attach the defaults.
        MobclickAgent.onEvent(context, type);
    }


    protected void onEvent(String type, HashMap<String, String> arg) {
        MobclickAgent.onEvent(context, type, arg);
    }

    public void onPageStart(Activity activity) {
        // The page name is the activity's simple class name, so a class named OrderActivity is
        // reported as "OrderActivity".
        String name = activity.getClass().getSimpleName();
        MobclickAgent.onPageStart(name);
    }

    protected void onPageStart(String name) {
        MobclickAgent.onPageStart(name);
    }

    public void onPause() {
        // Meant to be called in pairs with onResume from the screen's lifecycle, as MobclickAgent
        // measures session time between the two.
        MobclickAgent.onPause(context);
    }

    public void onResume() {
        MobclickAgent.onResume(context);
    }

    public void setDebugMode() {
        MobclickAgent.setDebugMode(true);
    }
    public void updateOnlineConfig() {
        MobclickAgent.updateOnlineConfig(context);
    }

    /**
     * 以下是项目的埋点。不要往上面写了
     */

    /**
     * 登陆首页
     */
    public void onEventHomeVisit() {
        HashMap<String, String> args = buildDefaultArgs();
        // Added after the defaults, so it replaces any module value a subclass put in the default
        // map.
        args.put(ARG_MODULE, MODULE_HOME);
        // this.onEvent dispatches to the subclass override, where RichAnalyticsWithEventPageId
        // merges a fresh default map under these arguments.
        this.onEvent(EventType.home_visit, args);
    }

    /**
     * 登陆首页-接单
     */
    public void onEventhReceiveCustomer() {
        HashMap<String, String> args = buildDefaultArgs();
        args.put(ARG_MODULE, MODULE_HOME);
        this.onEvent(EventType.hreceive_customer, args);

    }
    /**
     * 登陆首页-订单录入
     */
    public void onEventhOrderEntry() {
        HashMap<String, String> args = buildDefaultArgs();
        args.put(ARG_MODULE, MODULE_HOME);
        this.onEvent(EventType.order_entry, args);
    }
    /**
     * 登陆首页-查看订单
     */
    public void onEventhViewOrder() {
        HashMap<String, String> args = buildDefaultArgs();
        args.put(ARG_MODULE, MODULE_HOME);
        this.onEvent(EventType.view_order, args);

    }
    /**
     * 登陆首页-申诉
     */
    public void onEventhAppeal() {
        HashMap<String, String> args = buildDefaultArgs();
        args.put(ARG_MODULE, MODULE_HOME);
        this.onEvent(EventType.special_appeal, args);

    }
    /**
     * 左侧-申诉
     */
    public void onEventHomeProject() {
        HashMap<String, String> args = buildDefaultArgs();
        args.put(ARG_MODULE, MODULE_HOME);
        this.onEvent(EventType.home_project, args);

    }

    /**
     * 左侧-任务包管理
     */
    public void onEventPackagesManagement() {
        HashMap<String, String> args = buildDefaultArgs();
        args.put(ARG_MODULE, MODULE_HOME);
        this.onEvent(EventType.packages_management, args);

    }
    /**
     * 左侧-带看数据
     */
    public void onEventTvisit_data() {
        HashMap<String, String> args = buildDefaultArgs();
        args.put(ARG_MODULE, MODULE_HOME);
        this.onEvent(EventType.tvisit_data, args);
    }

    /**
     * 左侧-确认到访数据
     */
    public void onEventTconfirm_data() {
        HashMap<String, String> args = buildDefaultArgs();
        args.put(ARG_MODULE, MODULE_HOME);
        this.onEvent(EventType.tconfirm_data, args);

    }

    /**
     * 左侧-退款
     */
    public void onEventRefund() {
        HashMap<String, String> args = buildDefaultArgs();
        args.put(ARG_MODULE, MODULE_HOME);
        this.onEvent(EventType.refund, args);

    }
    /**
     * 左侧-设置
     */
    public void onEventhsetup() {
        HashMap<String, String> args = buildDefaultArgs();
        args.put(ARG_MODULE, MODULE_HOME);
        this.onEvent(EventType.set_up, args);


    }

    /**
     * 左侧-选择楼盘
     */
    public void onEventchoose_flats() {
        // Uses the single-argument onEvent, so no module attribute is sent; in
        // RichAnalyticsWithArgs and its subclasses the event still carries the default attributes.
        this.onEvent(EventType.choose_flats);
    }
    /**
     * 左侧-任务包列表
     */
    public void onEventpackages_appeal() {
        // Sends the no_appeal id, the same string that EventType.packages_appeal holds.
        this.onEvent(EventType.no_appeal);
    }




}
