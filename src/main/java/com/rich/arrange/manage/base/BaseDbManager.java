/*
 * Gives manager subclasses a LiteOrm database handle, fetched on every call from the shared
 * LiteOrmDBManager instance built with this manager's context.
 */
package com.rich.arrange.manage.base;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.rich.arrange.manage.LiteOrmDBManager;

public class BaseDbManager extends BaseManager {

    public BaseDbManager(Context context) {
        super(context);
    }

    protected LiteOrm getDbInstance() {
        return LiteOrmDBManager.getInstance(context).getLiteOrm();
    }

}
