// Stand-in for DBFlow's FlowManager: holds the app's databases and table adapters. As in DBFlow, the app's
// schema is read from its class com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder, which registers
// each table through putTable when init builds it. init runs from the provider's onCreate or, failing that,
// on first use with the running application.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TableAdapter;

public final class FlowManager {
    private static final String HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static Context context;
    private static final Map<String, List<TableAdapter>> tables = new HashMap<>();
    private static final Map<String, Integer> versions = new HashMap<>();
    private static final Map<String, DatabaseDefinition> databases = new HashMap<>();

    private FlowManager() {
    }

    /** Opens the databases for this application; a new application context starts afresh. */
    public static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (app == context) {
            return;
        }
        for (DatabaseDefinition db : databases.values()) {
            db.close();
        }
        databases.clear();
        tables.clear();
        versions.clear();
        context = app;
        try {
            Class.forName(HOLDER).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No database holder " + HOLDER, e);
        }
    }

    public static synchronized void putTable(String database, int version, TableAdapter table) {
        versions.put(database, version);
        List<TableAdapter> list = tables.get(database);
        if (list == null) {
            list = new ArrayList<>();
            tables.put(database, list);
        }
        list.add(table);
    }

    /** The application's context; a process whose application changed (a new test) starts afresh. */
    public static Context getContext() {
        try {
            // DBFlow's getContext only returns the context stored by init. This one looks up the
            // running application through ActivityThread and runs init again when that application
            // differs from the stored one.
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null && app.getApplicationContext() != context) {
                init(app);
            }
        } catch (ReflectiveOperationException e) {
            // Only the context given to init is known.
        }
        if (context == null) {
            throw new IllegalStateException("FlowManager was not initialized");
        }
        return context;
    }

    public static synchronized DatabaseDefinition getDatabase(String name) {
        Context app = getContext();
        DatabaseDefinition db = databases.get(name);
        if (db == null) {
            if (!tables.containsKey(name)) {
                // An unknown name gives IllegalArgumentException here, where DBFlow throws its
                // InvalidDBConfiguration.
                throw new IllegalArgumentException("Unknown database " + name);
            }
            db = new DatabaseDefinition(app, name, versions.get(name), tables.get(name));
            databases.put(name, db);
        }
        return db;
    }

    public static synchronized TableAdapter getModelAdapter(Class<?> modelClass) {
        for (List<TableAdapter> list : tables.values()) {
            for (TableAdapter table : list) {
                if (table.getModelClass() == modelClass) {
                    return table;
                }
            }
        }
        // Likewise, an unregistered model class gives IllegalArgumentException here rather than
        // DBFlow's InvalidDBConfiguration.
        throw new IllegalArgumentException("No table for " + modelClass);
    }

    public static synchronized Class<?> getTableClassForName(String database, String tableName) {
        List<TableAdapter> list = tables.get(database);
        if (list != null) {
            for (TableAdapter table : list) {
                if (table.getTableName().equals(tableName)) {
                    return table.getModelClass();
                }
            }
        }
        throw new IllegalArgumentException("No table " + tableName + " in " + database);
    }
}
