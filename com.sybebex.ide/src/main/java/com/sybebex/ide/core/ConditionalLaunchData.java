/*
 * Keeps an ordered list of launch condition strings that callers replace, add to or remove from,
 * after checking for duplicates with checkRedundancy.
 */
package com.sybebex.ide.core;

import java.util.ArrayList;
import java.util.List;

public class ConditionalLaunchData {
    List<String> conditions = new ArrayList<String>();

    public List<String> getConditions() {
        return conditions;
    }

    /**
     * Keeps the given list itself rather than a copy.
     */
    public void setConditions(List<String> condition) {
        conditions = condition;
    }

    public void addCondition(String cond) {
        conditions.add(cond);
    }

    public void removeCondition(String cond) {
        boolean result = conditions.remove(cond);
        if (result == false) {
            for (int i = 0 ; i < conditions.size() ; i++) {
                String capa = conditions.get(i);
                if (capa.equals(cond)) {
                    conditions.remove(i);
                }
            }
        }
    }

    /**
     * Returns true when cond is absent, so adding it would create no duplicate.
     */
    public boolean checkRedundancy(String cond) {
        for (String curr : conditions) {
            if (curr.equals(cond)) {
                return false;
            }
        }
        return true;
    }

}
