package com.sybebex.performanceanalyzer.model;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB looks up this registry to create the schema-bound classes of this package; each create
 * method returns a new, empty instance on every call, with nothing cached or shared.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.sybebex.performanceanalyzer.model
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ViewInfo }
     *
     */
    public ViewInfo createViewInfo() {
        // List fields of the returned objects stay null until their getters first run, and those
        // getters create them.
        return new ViewInfo();
    }

    /**
     * Create an instance of {@link ColumnInfo }
     *
     */
    public ColumnInfo createColumnInfo() {
        return new ColumnInfo();
    }

    /**
     * Create an instance of {@link CountInfo }
     *
     */
    public CountInfo createCountInfo() {
        return new CountInfo();
    }

    /**
     * Create an instance of {@link Operations }
     *
     */
    public Operations createOperations() {
        return new Operations();
    }

    /**
     * Create an instance of {@link ColorInfo }
     *
     */
    public ColorInfo createColorInfo() {
        return new ColorInfo();
    }

    /**
     * Create an instance of {@link AxisInfo }
     *
     */
    public AxisInfo createAxisInfo() {
        return new AxisInfo();
    }

    /**
     * Create an instance of {@link Operation }
     *
     */
    public Operation createOperation() {
        return new Operation();
    }

    /**
     * Create an instance of {@link CheckInfo }
     *
     */
    public CheckInfo createCheckInfo() {
        return new CheckInfo();
    }

    /**
     * Create an instance of {@link OverviewInfo }
     *
     */
    public OverviewInfo createOverviewInfo() {
        return new OverviewInfo();
    }

    /**
     * Create an instance of {@link TimelineChartInfo }
     *
     */
    public TimelineChartInfo createTimelineChartInfo() {
        return new TimelineChartInfo();
    }

    /**
     * Create an instance of {@link DataInfo }
     *
     */
    public DataInfo createDataInfo() {
        return new DataInfo();
    }

    /**
     * Create an instance of {@link SeriesInfo }
     *
     */
    public SeriesInfo createSeriesInfo() {
        return new SeriesInfo();
    }

    /**
     * Create an instance of {@link BaseMonitor }
     *
     */
    public BaseMonitor createBaseMonitor() {
        return new BaseMonitor();
    }

    /**
     * Create an instance of {@link ChartInfo }
     *
     */
    public ChartInfo createChartInfo() {
        return new ChartInfo();
    }

}
