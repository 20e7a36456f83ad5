/*
 * Implements VipReportedAdDao over the new_vip_reported_ad table. Inserts go through an adapter
 * that binds the four columns in order. Both queries prepare a statement on the connection that
 * performSuspending supplies, bind the id as parameter 1, and close the statement in finally
 * whether or not the work throws. The read runs on a read-only connection without a transaction,
 * and the writes run on a writable connection inside one.
 */
package app.welnebex

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import entities.NewVipReportedAd
import kotlin.reflect.KClass

public class VipReportedAdDaoImpl(
  __db: RoomDatabase,
) : VipReportedAdDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfNewVipReportedAd: EntityInsertAdapter<NewVipReportedAd>
  init {
    this.__db = __db
    this.__insertAdapterOfNewVipReportedAd = object : EntityInsertAdapter<NewVipReportedAd>() {
      // Parameters 1 to 4 follow this column list, so bind below must keep the same order; a
      // conflicting row is replaced rather than failing the insert.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `new_vip_reported_ad` (`id`,`reason`,`comment`,`timestamp`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: NewVipReportedAd) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.reason)
        statement.bindText(3, entity.comment)
        statement.bindLong(4, entity.timestamp)
      }
    }
  }

  public override suspend fun getById(id: String): NewVipReportedAd? {
    val _sql: String = "SELECT * FROM new_vip_reported_ad WHERE id = ? ORDER BY timestamp DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Columns are looked up by name, so the order that SELECT * returns doesn't matter; a
        // missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: NewVipReportedAd?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpComment: String
          _tmpComment = _stmt.getText(_columnIndexOfComment)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _result = NewVipReportedAd(_tmpId,_tmpReason,_tmpComment,_tmpTimestamp)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insert(model: NewVipReportedAd): Unit = performSuspending(__db, false, true) {
      _connection: SQLiteConnection ->
    __insertAdapterOfNewVipReportedAd.insert(_connection, model)
  }

  public override suspend fun deleteById(id: String): Unit {
    val _sql: String = "DELETE FROM new_vip_reported_ad WHERE id = ?  "
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // A single step runs the delete, which removes every row with this id; no matching row is
        // not an error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
