/*
 * Stand-in for DBFlow's Transaction: a small replacement written for this project, not the
 * library's code. execute() runs the work at once on the calling thread, in one database
 * transaction; an exception rolls it back and reaches the caller.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public class Transaction {

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;

    Transaction(ITransaction transaction, DatabaseDefinition databaseDefinition) {
        this.transaction = transaction;
        this.databaseDefinition = databaseDefinition;
    }

    public void execute() {
        databaseDefinition.executeTransaction(transaction);
    }

    public static class Builder {

        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Transaction build() {
            return new Transaction(transaction, databaseDefinition);
        }
    }
}
