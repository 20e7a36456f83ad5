package crypto.core;

/**
 * The parameters a KeyBase is made for, as CombinedKey reads them: the tree element count (its tree
 * part is twice this many bytes) and the hasher of its digest. Written from CombinedKey's lines;
 * only those two values are held.
 */
public class KeyParams {

    private final int treeElementCount;
    private final Hasher hasher;

    public KeyParams(int treeElementCount, Hasher hasher) {
        this.treeElementCount = treeElementCount;
        this.hasher = hasher;
    }

    public int getTreeElementCount() {
        return treeElementCount;
    }

    public Hasher getHasher() {
        return hasher;
    }
}
