/*
 * Refine chip that also carries search metadata, which counts alongside the inherited value in
 * equality.
 */
package search.chips;

import com.ebay.app.search.chips.models.RefineChip;
import com.ebay.app.search.models.SearchMetaData;

public abstract class SearchMetaDataChip<T> extends RefineChip<T> {

    protected SearchMetaData metaData;

    /**
     * Leaves metaData null until setMetaData is called.
     */
    public SearchMetaDataChip() {
    }

    public SearchMetaDataChip(T value, SearchMetaData metaData) {
        super(value);
        setMetaData(metaData);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SearchMetaDataChip that = (SearchMetaDataChip) o;
        if (!super.equals(o)) return false;

        return metaData != null ? metaData.equals(that.metaData) : that.metaData == null;

    }

    @Override
    public int hashCode() {
        // Hashing on metaData alone stays consistent with equals, since equal chips always have
        // equal metaData.
        return metaData != null ? metaData.hashCode() : 0;
    }

    public void setMetaData(SearchMetaData metaData) {
        this.metaData = metaData;
    }
}
