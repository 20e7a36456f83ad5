/*
 * Stores lattice sizes, derives byte lengths from them, and builds an IndexTable for q, which
 * throws unless q is odd, non-negative and below 65536.
 */
package crypto.params;

class LatticeParams
{

      private int n;
      private int q;
      private int logq;

      private int pow_2_64;

      private int halfq;
      private int logT;
      private int bytes_logT;
      private int bytes_logq;
      private int bytes_2logq;

      private final IndexTable indexTable;

      public LatticeParams(int n, int q, int logq, int T, int logT, int pow_2_64)
      {
          this.n = n;
          this.q = q;
          this.logq = logq;
          this.logT = logT;
          this.pow_2_64 = pow_2_64;
          // halfq and bytes_logT round down, while bytes_logq and bytes_2logq round n/8 and 2n/8
          // up; for example, n=512 gives 64 and 128.
          this.halfq = q/2;
          this.bytes_logT = T/8;
          this.bytes_logq = (n + 7) >>> 3;
          this.bytes_2logq = (2*n + 7) >>> 3;

          this.indexTable = new IndexTable(q);
      }

}
