package com.sybebex.ban.core.model;

/**
 * A checker that needs the whole project (e.g. to find privileges no file uses), so it is left out
 * when only the file of the open editor is checked.
 */
public interface IUnrunnableInEditorChecker {
}
