/*
 * Describes an item marked as extended that carries an index range, a source and target, an
 * Option, a Config and a label. Both constructors end in the seven-argument one, which stores
 * everything and then derives the segments from the source and target.
 */
package app.model;

import ops.Config;
import ops.Option;
import ops.OptionFactory;
import ops.SegmentBuilder;
import ops.Source;
import ops.Target;

public class ExtendedItem extends LabeledItem {

    private int firstIndex;
    private int lastIndex;
    private Source source;
    private Target target;
    private Option option;
    private Config config;
    private Target[] segments;

    // Constructor
    public ExtendedItem(int firstIndex, int lastIndex, Source source, Target target, Option option, Config config, String label) {

        super(true, label);

        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
        this.source = source;
        this.target = target;
        this.option = option;
        this.config = config;

        // Segments are built once here, after source and target are stored, and nothing rebuilds
        // them later.
        segments = new SegmentBuilder(source, target).build();
    }

    // Getter methods
    public Source getSource() {
        return source;
    }

    public Target getTarget() {
        return target;
    }

    public int getLastIndex() {
        return lastIndex;
    }
    public int getFirstIndex() {
        return firstIndex;
    }

    // public methods
    public Config getConfig() {
        return config;
    }

    // The option is created from the source and the target
    public ExtendedItem(int firstIndex, int lastIndex, Source source, Target target, Config config, String group) {
        // Derives the Option from the same source and target via OptionFactory; the group argument
        // becomes the label.
        this(firstIndex, lastIndex, source, target, OptionFactory.create(source, target), config, group);
    }
}
