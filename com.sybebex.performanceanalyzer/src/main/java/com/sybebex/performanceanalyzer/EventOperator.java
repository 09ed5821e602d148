/*
 * Applies the per-column operation lists of a monitor to one event row, the object (summary) row
 * it belongs to, and the thread and total rows of the object data set. The public operation method
 * is the entry point. It walks each Operation in order and dispatches on its first keyword to a
 * counting, state copy, flag, error code, caller/callee extension, string translation or live-time
 * helper. Then, for entries with at least two columns, it evaluates an arithmetic chain over those
 * columns. All cells are read and written as strings through getData/setData, so numbers are
 * parsed on the way in and formatted on the way out.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.extensionPoints.IGetCallee;
import com.sybebex.performanceanalyzer.extensionPoints.IGetCaller;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.CountInfo;
import com.sybebex.performanceanalyzer.model.DataInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataWrapper;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.model.ObjectDataSet;
import com.sybebex.performanceanalyzer.model.Operation;
import com.sybebex.performanceanalyzer.model.Operations;
import com.sybebex.performanceanalyzer.model.TreeData;
import com.sybebex.performanceanalyzer.model.ViewInfo;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Applies the configured column operations to event and object data.
 */
public class EventOperator {

    /**
     * Counts matching values and stores the result as a flag in the target column.
     */
    public void check(Monitor mon, EventData ed, ObjectData sd, Operation op, ObjectDataSet ods) {
        CountInfo countInfo = op.getCountInfo();

        // Operations without count settings are ignored, since every later step needs the
        // plus/minus lists and the target from CountInfo.
        if (countInfo == null) {
            return;
        }

        long count = 0;
        String value = null;

        // The column and input type lists are parallel: position n gives a column number as text
        // and where to read it (E for the event row, S for the summary row); any other type keeps
        // the value read for the previous column.
        for (int columnIndex = 0; columnIndex < op.getColumn().size(); columnIndex++) {
            if (op.getInputType().get(columnIndex).equals(EventsConstants.TYPE_EVENT)) {
                value = ed.getData(Integer.parseInt(op.getColumn().get(columnIndex)));
            } else if (op.getInputType().get(columnIndex).equals(EventsConstants.TYPE_SUMMARY)) {
                value = sd.getData(Integer.parseInt(op.getColumn().get(columnIndex)));
            }
            // Each plus string adds one when isPlusEqual and the value equals it, or when not
            // isPlusEqual and the value differs; with plus strings [open, close] the value open
            // gives 1 in equal mode and also 1 in not-equal mode, because it differs from close.
            if (countInfo.getPlusStr() != null && value != null) {
                for (int i = 0; i < countInfo.getPlusStr().size(); i++) {
                    if (value.equals(countInfo.getPlusStr().get(i))) {
                        if (countInfo.isPlusEqual()) {
                            count++;
                        }
                    } else {
                        if (!countInfo.isPlusEqual()) {
                            count++;
                        }
                    }
                }
            }
            // A missing value counts once as "not equal to anything" in not-equal mode, and the
            // minus pass skips it.
            if (value == null) {
                if (!countInfo.isPlusEqual()) {
                    count++;
                }
            }
            // Minus strings mirror the plus pass using isMinusEqual and subtract, so the net count
            // can drop below zero.
            if (countInfo.getMinusStr() != null && value != null) {
                for (int i = 0; i < countInfo.getMinusStr().size(); i++) {
                    if (value.equals(countInfo.getMinusStr().get(i))) {
                        if (countInfo.isMinusEqual()) {
                            count--;
                        }
                    } else {
                        if (!countInfo.isMinusEqual()) {
                            count--;
                        }
                    }
                }
            }
        }

        // For a summary target that already holds a value, the result is reduced to a flag: the
        // stored number becomes 1 if positive, else 0, and is added to the count, giving 1 if the
        // sum is positive, else 0; e.g. count 0 with stored 3 gives 1, count -1 with stored 5
        // gives 0. With an empty stored value, the raw count is written.
        if (countInfo.getTargetType().equals(EventsConstants.TYPE_SUMMARY)) {
            try {
                if (!sd.getData(countInfo.getTarget()).isEmpty()) {
                    int savedCount = 0;
                    if (0 < Long.parseLong(sd.getData(countInfo.getTarget()))) {
                        savedCount = 1;
                    } else {
                        savedCount = 0;
                    }
                    count += savedCount;
                    if (0 < count) {
                        count = 1;
                    } else {
                        count = 0;
                    }
                }
            } catch (NumberFormatException e) {
                // If the stored text does not parse, count keeps the value computed above, and
                // that value is still written on the next line.
                e.printStackTrace();
            }
            sd.setData(countInfo.getTarget(), Long.toString(count));
        } else if (countInfo.getTargetType().equals(EventsConstants.TYPE_EVENT)) {
            // An event target simply receives this row's count.
            ed.setData(countInfo.getTarget(), Long.toString(count));
        } else if (countInfo.getTargetType().equals(EventsConstants.TYPE_THREAD)) {
            // For a thread target, when both the thread row and the summary row hold a value in
            // the target column, the thread's stored number alone decides the flag (positive gives
            // 1) and replaces the computed count; otherwise the raw count is written to the thread
            // row.
            ObjectData td = ods.getThread(mon, ed);
            try {
                if (!td.getData(countInfo.getTarget()).isEmpty() && !sd.getData(countInfo.getTarget()).isEmpty()) {
                    if (0 < Long.parseLong(td.getData(countInfo.getTarget()))) {
                        count = 1;
                    } else {
                        count = 0;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            td.setData(countInfo.getTarget(), Long.toString(count));
        }
    }

    /**
     * Replaces the numeric error value with its error code, if one is known.
     */
    private void errorCode(EventData ed, Operations ops) {

        // ops.getIndex() names the column holding the raw error number; an empty or missing cell
        // is left untouched.
        String errStr = ed.getData(ops.getIndex());

        if (errStr == null || errStr.isEmpty()) {
            return;
        }
        String errorCode = null;

        // Non-numeric text and numbers without a known code both fall back to the original text,
        // so a non-empty cell is rewritten with either its code or its own text.
        try {
            long errno = Long.parseLong(errStr);
            errorCode = ErrorCodeManager.getErrorCode(errno);
        } catch (NumberFormatException e) {

        }

        if (errorCode == null) {
            errorCode = errStr; //use original errno
        }
        ed.setData(ops.getIndex(), errorCode);
    }

    /**
     * Passes the event to all registered callee extensions.
     */
    private void getCallee(EventData ed, Operations ops) {
        // The registry is queried, and an object is created from each element's class attribute,
        // on every call for every event passed in.
        IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor("com.sybebex.performanceanalyzer.getCallee");

        // The try wraps the whole loop, so a CoreException from one element skips all elements
        // after it; contributions that do not implement IGetCallee are passed over.
        try {
            for (IConfigurationElement element : config) {
                final Object object = element.createExecutableExtension("class");
                if (object instanceof IGetCallee) {
                    IGetCallee getCallee = (IGetCallee) object;
                    getCallee.getCallee(ed, ops);
                }
            }
        } catch (CoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes the event to all registered caller extensions.
     */
    private void getCaller(EventData ed, Operations ops) {
        // Same lookup as getCallee but for the caller extension point: one CoreException ends the
        // loop, and only IGetCaller objects receive the event.
        IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor("com.sybebex.performanceanalyzer.getCaller");

        try {
            for (IConfigurationElement element : config) {
                final Object object = element.createExecutableExtension("class");
                if (object instanceof IGetCaller) {
                    IGetCaller getCaller = (IGetCaller) object;
                    getCaller.getCaller(ed, ops);
                }
            }
        } catch (CoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Get column category information from column and index
     */
    public DataInfo getColumnCategory(ColumnInfo ci, int index) {
        // Linear search that returns the first category whose index equals the requested one, or
        // null when the column has none.
        List<DataInfo> columnCategory = ci.getColumnCategory();
        for (int i = 0; i < columnCategory.size(); i++) {
            if (index == columnCategory.get(i).getIndex()) {
                return columnCategory.get(i);
            }
        }
        return null;
    }

    /**
     * Get data type from column and index
     */
    public DataInfo getDataType(ColumnInfo ci, int index) {
        // Same first-match search over the column's data type entries; null when nothing matches.
        List<DataInfo> dataType = ci.getDataType();
        for (int i = 0; i < dataType.size(); i++) {
            if (index == dataType.get(i).getIndex()) {
                return dataType.get(i);
            }
        }
        return null;
    }

    /**
     * Get measure type from column and index
     */
    public DataInfo getMeasure(ColumnInfo ci, int index) {
        // Same first-match search over the measure entries; null when nothing matches.
        List<DataInfo> measure = ci.getMeasure();
        for (int i = 0; i < measure.size(); i++) {
            if (index == measure.get(i).getIndex()) {
                return measure.get(i);
            }
        }
        return null;
    }

    /**
     * Get operation information from operations
     */
    public Operations getOperations(ColumnInfo ci, int opIndex) {
        // opIndex is matched against each Operations' own index value, not its position in the
        // list.
        List<Operations> operations = ci.getOperationSet();
        for (int i = 0; i < operations.size(); i++) {
            if (opIndex == operations.get(i).getIndex()) {
                return operations.get(i);
            }
        }
        return null;
    }

    /**
     * Get values information from parameters
     */
    private synchronized double getValue(Monitor mon, String type, EventData ed, ObjectData sd, int column, ObjectDataSet ods) {
        // Chooses the source row by input type: the event row, the summary row, the data set's
        // total row, or the thread row found for this event. An empty cell or an unknown type
        // leaves value null.
        String value = null;
        if (type.equals(EventsConstants.TYPE_EVENT)) {
            if (!ed.getData(column).isEmpty()) {
                value = ed.getData(column);
            }
        } else if (type.equals(EventsConstants.TYPE_SUMMARY)) {
            // Only the summary lookup catches a column past the end of the row, and then treats
            // the cell as empty.
            try {
                if (!sd.getData(column).isEmpty()) {
                    value = sd.getData(column);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        } else if (type.equals(EventsConstants.TYPE_TOTAL)) {
            ObjectData rd = ods.getTotalData();
            if (!rd.getData(column).isEmpty()) {
                value = rd.getData(column);
            }

        } else if (type.equals(EventsConstants.TYPE_THREAD)) {
            ObjectData td = ods.getThread(mon, ed);
            if (!td.getData(column).isEmpty()) {
                value = td.getData(column);
            }
        }

        // Empty, missing or unparseable text all yield 0.0, so arithmetic chains treat absent
        // operands as zero.
        double ret = 0;
        try {
            if (value == null || value.isEmpty()) {
                ret = 0;
            } else {
                ret = Double.parseDouble(value);
            }
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }

        return ret;

    }

    /**
     * Calculate values will be counted by operation.
     */
    public void new_count(Monitor mon, EventData ed, ObjectData sd, Operation op, ObjectDataSet ods) {
        CountInfo countInfo = op.getCountInfo();

        if (countInfo == null) {
            return;
        }
        long count = 0;
        String value = null;

        // With no plus or minus strings, the operation counts how many input columns are
        // non-empty; e.g. three inputs with one blank give 2. Both lists must be non-null here.
        if (countInfo.getPlusStr().isEmpty() && countInfo.getMinusStr().isEmpty()) {
            long cnt = 0;
            for (int argIndex = 0; argIndex < op.getColumn().size(); argIndex++) {
                if (op.getInputType().get(argIndex).equals(EventsConstants.TYPE_EVENT)) {
                    if (!ed.getData(Integer.parseInt(op.getColumn().get(argIndex))).isEmpty()) {
                        cnt++;
                    }
                } else if (op.getInputType().get(argIndex).equals(EventsConstants.TYPE_SUMMARY)) {
                    if (!sd.getData(Integer.parseInt(op.getColumn().get(argIndex))).isEmpty()) {
                        cnt++;
                    }
                }
            }
            // Summary and thread targets accumulate by adding the stored number: a stored 5 plus 2
            // new hits writes 7. If the stored text does not parse, it is dropped and only this
            // call's count is written.
            if (countInfo.getTargetType().equals(EventsConstants.TYPE_SUMMARY)) {
                try {
                    if (!sd.getData(countInfo.getTarget()).isEmpty()) {
                        cnt += Long.parseLong(sd.getData(countInfo.getTarget()));
                    }
                    sd.setData(countInfo.getTarget(), Long.toString(cnt));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    sd.setData(countInfo.getTarget(), Long.toString(cnt));
                }
            } else if (countInfo.getTargetType().equals(EventsConstants.TYPE_EVENT)) {
                // An event target is overwritten with this row's count.
                ed.setData(countInfo.getTarget(), Long.toString(cnt));
            } else if (countInfo.getTargetType().equals(EventsConstants.TYPE_THREAD)) {
                ObjectData td = ods.getThread(mon, ed);
                try {
                    if (!td.getData(countInfo.getTarget()).isEmpty()) {
                        cnt += Long.parseLong(td.getData(countInfo.getTarget()));
                    }
                    td.setData(countInfo.getTarget(), Long.toString(cnt));
                } catch (NumberFormatException e) {
                    // Any exception in this block other than a parse failure is printed, and
                    // nothing is written to the thread row.
                    td.setData(countInfo.getTarget(), Long.toString(cnt));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // Otherwise the same plus/minus matching as check is applied, but the result is added to
        // the stored target value rather than reduced to a flag.
        for (int columnIndex = 0; columnIndex < op.getColumn().size(); columnIndex++) {
            if (op.getInputType().get(columnIndex).equals(EventsConstants.TYPE_EVENT)) {
                value = ed.getData(Integer.parseInt(op.getColumn().get(columnIndex)));
            } else if (op.getInputType().get(columnIndex).equals(EventsConstants.TYPE_SUMMARY)) {
                value = sd.getData(Integer.parseInt(op.getColumn().get(columnIndex)));
            }
            if (countInfo.getPlusStr() != null && value != null) {
                for (int i = 0; i < countInfo.getPlusStr().size(); i++) {
                    if (value.equals(countInfo.getPlusStr().get(i))) {
                        if (countInfo.isPlusEqual()) {
                            count++;
                        }
                    } else {
                        if (!countInfo.isPlusEqual()) {
                            count++;
                        }
                    }
                }
            }
            if (value == null) {
                if (!countInfo.isPlusEqual()) {
                    count++;
                }
            }
            if (countInfo.getMinusStr() != null && value != null) {
                for (int i = 0; i < countInfo.getMinusStr().size(); i++) {
                    if (value.equals(countInfo.getMinusStr().get(i))) {
                        if (countInfo.isMinusEqual()) {
                            count--;

                        }
                    } else {
                        if (!countInfo.isMinusEqual()) {
                            count--;

                        }
                    }
                }
            }
        }

        if (countInfo.getTargetType().equals(EventsConstants.TYPE_SUMMARY)) {
            try {
                if (!sd.getData(countInfo.getTarget()).isEmpty()) {
                    count += Long.parseLong(sd.getData(countInfo.getTarget()));
                }
                sd.setData(countInfo.getTarget(), Long.toString(count));
            } catch (NumberFormatException e) {
                sd.setData(countInfo.getTarget(), Long.toString(count));
            }
        } else if (countInfo.getTargetType().equals(EventsConstants.TYPE_EVENT)) {
            ed.setData(countInfo.getTarget(), Long.toString(count));
        } else if (countInfo.getTargetType().equals(EventsConstants.TYPE_THREAD)) {
            ObjectData td = ods.getThread(mon, ed);
            try {
                if (!td.getData(countInfo.getTarget()).isEmpty()) {
                    count += Long.parseLong(td.getData(countInfo.getTarget()));
                }
                td.setData(countInfo.getTarget(), Long.toString(count));
            } catch (NumberFormatException e) {
                td.setData(countInfo.getTarget(), Long.toString(count));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Keeps an event column and a summary column in step. The first operation column is read on
     * the event row and the second on the summary row. A non-empty event value is copied to the
     * summary; otherwise a non-empty summary value is copied back to the event; when both are
     * empty nothing changes. Both cells must be non-null.
     */
    public void new_state(EventData ed, ObjectData sd, Operation operation) {
        int from = Integer.parseInt(operation.getColumn().get(0));
        int to = Integer.parseInt(operation.getColumn().get(1));
        String eData = ed.getData(from);
        String oData = sd.getData(to);

        if (!(eData.isEmpty())) {
            sd.setData(to, eData);
        }else if(!(oData.isEmpty())){
            ed.setData(from, oData);
        }
    }

    /**
     * Calculate object live time.
     */
    private void objectLiveTime(ObjectData sd, Operations ops, Monitor mon) {
        // Needs at least one child, and the children are cast to EventDataWrapper in time order:
        // the first supplies the start time, the last the end time.
        if (sd == null || sd.getChild().isEmpty()) {
            return;
        }

        int objectLiveTimeIndex = mon.getObjectLiveTimeIndex();

        EventData ed = ((EventDataWrapper) (sd.getChild().get(0))).getData();
        long start_time = Long.parseLong(ed.getData(EventsConstants.START_TIME_COLUMN));
        EventData last_ed = ((EventDataWrapper) (sd.getChild().get(sd.getChild().size() - 1))).getData();
        long end_time = Long.parseLong(last_ed.getData(EventsConstants.END_TIME_COLUMN));
        // Example: a first start of 1000 and a last end of 4500 store 3500 in the monitor's object
        // live time column.
        sd.setData(objectLiveTimeIndex, Long.toString(end_time - start_time));
    }

    /**
     * Operate integrated operation.
     */
    public void operation(EventData ed, ObjectData sd, Monitor mon, Operations ops, ObjectDataSet ods) {
        // The monitor needs both the events and the summary view; the summary view also supplies
        // the thread column used by DUR_T.
        ViewInfo eventsViewInfo = AnalyzerManager.getViewInfo(mon, "events");
        ViewInfo objectViewInfo = AnalyzerManager.getViewInfo(mon, "summary");

        if (ops == null || eventsViewInfo == null || objectViewInfo == null) {
            return;
        }

        // Operations run in list order, so a later entry can read a cell written by an earlier
        // one.
        for (int index = 0; index < ops.getOperations().size(); index++) {
            Operation operation = ops.getOperations().get(index);
            List<String> op_list = operation.getOp();
            List<String> columnIndex = operation.getColumn();
            List<String> inputType = operation.getInputType();
            int columnCount = 0;
            // An entry with no keywords ends processing of the whole set, not just this entry.
            if (op_list.isEmpty()) {
                return;
            }

            // COUNT Operation
            if (op_list.get(0).equals("COUNT")) {
                new_count(mon, ed, sd, operation, ods);
            } else if (op_list.get(0).equals(EventsConstants.OP_STATE)) {
                new_state(ed, sd, operation);
            } else if (op_list.get(0).equals(EventsConstants.OP_CHECK)) {
                // CHECK Operation
                check(mon, ed, sd, operation, ods);
            } else if (op_list.get(0).equals(EventsConstants.OP_ERR)) {
                // ERR Operation
                errorCode(ed, ops);
            } else if (op_list.get(0).equals(EventsConstants.OP_CALLER)) {
                // Add value of caller
                getCaller(ed, ops);
            } else if (op_list.get(0).equals(EventsConstants.OP_CALLEE)) {
                // Add value of callee
                getCallee(ed, ops);
            } else if (op_list.get(0).equals(EventsConstants.OP_DUR)) {
                // Calculate object live time.(end-start)
                objectLiveTime(sd, ops, mon);
            } else if (op_list.get(0).equals(EventsConstants.OP_STR)) {
                // Translate for String
                translate(ed, ops, index);
            } else if (op_list.get(0).equals(EventsConstants.OP_DUR_T)) {
                // Calculate thread live time.(end-start)
                int tindex = objectViewInfo.getThreadIndex();
                // Here the thread row is found from the summary row through the thread column,
                // unlike the T input type, which finds it from the event.
                ObjectData thread = ods.getThread(sd, tindex);
                threadLiveTime(thread, mon);
            } else if (op_list.get(0).equals(EventsConstants.OP_DUR_R)) {
                // Calculate object total live time.(end-start)
                totalLiveTime(ods, mon);
            }
            // The arithmetic chain runs only with at least two columns and two input types;
            // entries with fewer stop after their keyword step.
            if (columnIndex.size() < 2 || inputType.size() < 2) {
                continue;
            }

            // arithmetic chain: "=" stores the current value, other operators combine the next operand
            String type1 = inputType.get(columnCount);
            int column1 = 0;
            // A non-numeric first column ends the whole method, so the remaining operations are
            // skipped.
            try {
                column1 = Integer.parseInt(columnIndex.get(columnCount++));
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
                return;
            }

            Double value1 = getValue(mon, type1, ed, sd, column1, ods);
            Double value2 = 0.0;
            // Each operator consumes the next column, so there must be one more column and input
            // type than operators. Example: ops [+, =], columns [4, 5, 6] and types [E, E, S] add
            // event cells 4 and 5 and write the sum to summary cell 6.
            for (int i = 0; i < op_list.size(); i++) {
                String opStr = op_list.get(i);

                String type2 = inputType.get(columnCount);
                int column2 = 0;

                column2 = Integer.parseInt(columnIndex.get(columnCount++));

                // "=" writes the running value with four decimals (2.5 becomes 2.5000) into the
                // chosen row and keeps it, so later operators continue from the same value.
                if (opStr.equals("=")) {
                    String outputStr = String.format("%.4f", value1);
                    if (type2.equals(EventsConstants.TYPE_EVENT)) {
                        ed.setData(column2, outputStr);
                    } else if (type2.equals(EventsConstants.TYPE_SUMMARY)) {
                        sd.setData(column2, outputStr);
                    } else if (type2.equals(EventsConstants.TYPE_TOTAL)) {
                        ObjectData rd = ods.getTotalData();
                        rd.setData(column2, outputStr);
                    } else if (type2.equals(EventsConstants.TYPE_THREAD)) {
                        ObjectData td = ods.getThread(mon, ed);
                        td.setData(column2, outputStr);
                    }
                    continue;
                }

                value2 = getValue(mon, type2, ed, sd, column2, ods);

                // A keyword such as STATE, or any other string besides + - * /, still reads its
                // column but leaves the running value unchanged.
                if (opStr.equals("+")) {
                    value1 += value2;
                } else if (opStr.equals("-")) {
                    value1 -= value2;
                } else if (opStr.equals("*")) {
                    value1 *= value2;
                } else if (opStr.equals("/")) {
                    value1 /= value2;
                }
            }
        }
    }

    /**
     * Calculate thread live time.
     */
    public void threadLiveTime(ObjectData thread, Monitor mon) {
        // A thread's children are object rows, whose children are event wrappers. The span runs
        // from the start of the first event of the first object to the end of the last event of
        // the last object.
        if (thread == null || thread.getChild().isEmpty()) {
            return;
        }

        int threadLiveTimeIndex = mon.getThreadLiveTimeIndex();

        EventData first_ed = (((EventDataWrapper) thread.getChild().get(0).getChild().get(0)).getData());
        ObjectData last_sd = ((ObjectData) (thread.getChild().get(thread.getChild().size() - 1)));
        EventData last_ed = ((EventDataWrapper) last_sd.getChild().get(last_sd.getChild().size() - 1)).getData();

        long start_time = Long.parseLong(first_ed.getData(EventsConstants.START_TIME_COLUMN));
        long end_time = Long.parseLong(last_ed.getData(EventsConstants.END_TIME_COLUMN));
        thread.setData(threadLiveTimeIndex, Long.toString(end_time - start_time));
    }

    /**
     * Calculate total live time.
     */
    public void totalLiveTime(ObjectDataSet ods, Monitor mon) {
        // Span of the whole data set: from the start time of the first object's first event to the
        // end time of the last object's last event, stored in the total row at the monitor's total
        // live time column.
        if (ods == null || ods.getDataSet().isEmpty()) {
            return;
        }

        int totalLiveTimeIndex = mon.getTotalLiveTimeIndex();

        ObjectData first_sd = ods.getDataSet().get(0);
        EventData first_ed = ((EventDataWrapper) first_sd.getChild().get(0)).getData();
        long start_time = Long.parseLong(first_ed.getData(EventsConstants.START_TIME_COLUMN));

        ObjectData last_sd = ods.getDataSet().get(ods.getDataSet().size() - 1);
        EventData last_ed = ((EventDataWrapper) last_sd.getChild().get(last_sd.getChild().size() - 1)).getData();
        long end_time = Long.parseLong(last_ed.getData(EventsConstants.END_TIME_COLUMN));
        ObjectData total = ods.getTotalData();
        total.setData(totalLiveTimeIndex, Long.toString(end_time - start_time));

    }

    /**
     * Replaces the event value using the operation's from/to string mapping.
     */
    public void translate(EventData ed, Operations ops, int opIndex) {
        // The translation mapping reuses CountInfo: plus strings are the source values, and minus
        // strings are the replacements at the same positions.
        if (ops == null || ed == null) {
            return;
        }
        if (ops.getOperations().isEmpty()) {
            return;
        }
        Operation op = ops.getOperations().get(opIndex);

        // The value comes from the Operations' target column, not from this Operation's own column
        // list.
        String value = ed.getData(ops.getIndex());
        List<String> from = op.getCountInfo().getPlusStr();
        List<String> to = op.getCountInfo().getMinusStr();

        // Every matching entry writes its replacement, and the comparison keeps using the original
        // value, so with duplicate sources the last replacement wins; e.g. from [0, 1] and to
        // [OFF, ON] turn 1 into ON.
        for (int strIndex = 0; strIndex < from.size(); strIndex++) {
            String fromStr = from.get(strIndex);
            if (fromStr.equals(value)) {
                ed.setData(ops.getIndex(), to.get(strIndex));
            }
        }
    }
}
