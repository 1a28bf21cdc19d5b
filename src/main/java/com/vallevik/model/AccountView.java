/*
 * Builds the list of accounts that pass an AccountQuery. Each compute reads the model's account
 * list afresh and copies the matching records into a new list.
 */
package com.vallevik.model;

import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.model.entity.EntityKey;
import com.vallevik.observers.AdQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * The account records ("account" list) that the query chooses, in the list's order.
 */
final class AccountView extends ObservableList<Account> {
    private final AdQueue<Account> accounts;
    private final AccountQuery query;

    AccountView(BbmdsModel model, AccountQuery query) {
        // The source list is fetched once, here; later changes to its contents reach the view
        // through compute, not through a new lookup.
        this.accounts = model.dataManager.getList(new EntityKey("account"), Account.class);
        this.query = query;
    }

    @Override
    protected List<Account> compute() {
        final List<Account> chosen = new ArrayList<Account>();
        for (final Account account : accounts.get()) {
            if (query.matches(account)) {
                chosen.add(account);
            }
        }
        return chosen;
    }

    @Override
    public boolean isPending() {
        // Pending follows the source list alone, because the query's match is a local check with
        // nothing to wait for.
        return accounts.isPending();
    }
}
