/*
 * Implements FlaggedAdDao against the flagged_ads table through its single id column. The
 * constructor builds one insert adapter and one delete adapter, each binding an AdIdKey's id as
 * the only parameter. Each suspend method runs its adapter through performSuspending on a writable
 * connection inside a transaction.
 */
package app.welnebex

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import entities.AdIdKey
import kotlin.reflect.KClass

public class FlaggedAdDaoImpl(
  __db: RoomDatabase,
) : FlaggedAdDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfAdIdKey: EntityInsertAdapter<AdIdKey>

  private val __deleteAdapterOfAdIdKey: EntityDeleteOrUpdateAdapter<AdIdKey>
  init {
    this.__db = __db
    this.__insertAdapterOfAdIdKey = object : EntityInsertAdapter<AdIdKey>() {
      // INSERT OR REPLACE means inserting an id that already exists leaves one row rather than
      // failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `flagged_ads` (`id`) VALUES (?)"

      protected override fun bind(statement: SQLiteStatement, entity: AdIdKey) {
        statement.bindText(1, entity.id)
      }
    }
    this.__deleteAdapterOfAdIdKey = object : EntityDeleteOrUpdateAdapter<AdIdKey>() {
      protected override fun createQuery(): String = "DELETE FROM `flagged_ads` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AdIdKey) {
        statement.bindText(1, entity.id)
      }
    }
  }

  public override suspend fun insert(account: AdIdKey): Unit = performSuspending(__db, false, true) {
      _connection: SQLiteConnection ->
    __insertAdapterOfAdIdKey.insert(_connection, account)
  }

  /**
   * Deleting an id that has no row changes nothing and is not an error.
   */
  public override suspend fun delete(account: AdIdKey): Unit = performSuspending(__db, false, true) {
      _connection: SQLiteConnection ->
    __deleteAdapterOfAdIdKey.handle(_connection, account)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
