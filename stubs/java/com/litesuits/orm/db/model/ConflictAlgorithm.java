// Stand-in for LiteOrm's com.litesuits.orm.db.model.ConflictAlgorithm, written from this app's
// calls.
package com.litesuits.orm.db.model;

/**
 * The SQLite conflict clause of an INSERT or UPDATE.
 */
public enum ConflictAlgorithm {
    Rollback(" OR ROLLBACK "),
    Abort(" OR ABORT "),
    Fail(" OR FAIL "),
    Ignore(" OR IGNORE "),
    Replace(" OR REPLACE ");

    private final String algorithm;

    ConflictAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
