/*
 * Implements the message-box Room database for schema version 6 over six tables: conversations,
 * drafts, three failed-message tables and conversation marks. createOpenHelper builds a
 * RoomOpenHelper delegate that creates, drops, validates and opens the schema. onOpen hands the
 * opened database to the invalidation tracker that createInvalidationTracker builds for those same
 * six tables. clearAllTables empties every table in one transaction and then compacts the file.
 * Six getters each lazily build one DAO implementation bound to this database, and
 * getRequiredTypeConverters reports which converter classes those implementations depend on.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageBoxDatabase_Impl extends MessageBoxDatabase {
  // Each DAO field is assigned once, under the lock in its getter; volatile lets the unlocked null
  // check in that getter see a fully built instance.
  private volatile AdDao conversationDao;

  private volatile DraftDao draftDao;

  private volatile FailedImageMessageDao failedImageMessageDao;

  private volatile FailedImageMessageDao2 failedImageMessageDao2;

  private volatile FailedMessageDao failedMessageDao;

  // Holds the ConversationMarkDaoImpl returned by getConversationDao, while conversationDao above
  // holds the ConversationDaoImpl returned by getAdDao.
  private volatile ConversationDao conversationDao2;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only for writes to the tables named here, so a table added to
    // createAllTables must also be listed here, or queries over it will not refresh.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "conversations","drafts","failed_text_message","failed_image_message","failed_multi_image_message","conversation_mark");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread unless the builder allowed main-thread
    // queries, because the deletes below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so a failure in any of them rolls back the others
      // when endTransaction runs without setTransactionSuccessful.
      super.beginTransaction();
      // Delete order does not matter: the validation below expects no foreign keys on any table.
      _db.execSQL("DELETE FROM `conversations`");
      _db.execSQL("DELETE FROM `drafts`");
      _db.execSQL("DELETE FROM `failed_text_message`");
      _db.execSQL("DELETE FROM `failed_image_message`");
      _db.execSQL("DELETE FROM `failed_multi_image_message`");
      _db.execSQL("DELETE FROM `conversation_mark`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even when a delete throws; the maintenance steps after it run on both
      // paths.
      super.endTransaction();
      // A full WAL checkpoint copies the logged deletes into the main file before VACUUM rebuilds
      // it; the returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Creates, drops and validates the tables of schema version 6.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each statement must match the TableInfo that onValidateSchema builds for the same table:
        // same column names, types, NOT NULL flags and primary key. Otherwise a newly created
        // database would fail its own validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`identifier` TEXT NOT NULL, `ad` TEXT NOT NULL, `counterParty` TEXT NOT NULL, `unreadCount` INTEGER NOT NULL, `messages` TEXT NOT NULL, `flagState` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`conversationId` TEXT NOT NULL, `text` TEXT NOT NULL, `attachments` TEXT NOT NULL, PRIMARY KEY(`conversationId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `failed_text_message` (`identifier` TEXT NOT NULL, `text` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `failed_image_message` (`identifier` TEXT NOT NULL, `text` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, `uri` TEXT NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `failed_multi_image_message` (`identifier` TEXT NOT NULL, `text` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, `imageUris` TEXT NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_mark` (`conversationId` TEXT NOT NULL, `unreadCount` INTEGER NOT NULL, PRIMARY KEY(`conversationId`))");
        // room_master_table stores the schema identity hash in row 42. INSERT OR REPLACE keeps a
        // single row even when createAllTables runs again after dropAllTables, which leaves this
        // table in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper below, because
        // RoomOpenHelper compares the stored value against it when an existing file is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '711f31aa4af1a9da1a4a7f84b79a13b6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `conversations`");
        _db.execSQL("DROP TABLE IF EXISTS `drafts`");
        _db.execSQL("DROP TABLE IF EXISTS `failed_text_message`");
        _db.execSQL("DROP TABLE IF EXISTS `failed_image_message`");
        _db.execSQL("DROP TABLE IF EXISTS `failed_multi_image_message`");
        _db.execSQL("DROP TABLE IF EXISTS `conversation_mark`");
        // Runs after a destructive migration has dropped the tables, so registered callbacks can
        // react before the tables are recreated.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Runs only when the database file is first created, after createAllTables.
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised, since the tracker installs its
        // tracking state on this open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // User callbacks run last, so they see a database whose invalidation tracking is
            // already active.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migrations alter tables. The schema has no FTS
        // tables, so this only guards against leftovers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, type, NOT NULL flag, primary-key position, default value and
        // creation source. Position 1 marks the single primary-key column and 0 marks any column
        // outside the key. Here identifier is the key of conversations.
        final HashMap<String, TableInfo.Column> _columnsConversations = new HashMap<String, TableInfo.Column>(7);
        _columnsConversations.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, 1));
        _columnsConversations.put("ad", new TableInfo.Column("ad", "TEXT", true, 0, null, 1));
        _columnsConversations.put("counterParty", new TableInfo.Column("counterParty", "TEXT", true, 0, null, 1));
        _columnsConversations.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, 1));
        _columnsConversations.put("messages", new TableInfo.Column("messages", "TEXT", true, 0, null, 1));
        _columnsConversations.put("flagState", new TableInfo.Column("flagState", "TEXT", true, 0, null, 1));
        _columnsConversations.put("sortByDate", new TableInfo.Column("sortByDate", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversations = new TableInfo("conversations", _columnsConversations, _foreignKeysConversations, _indicesConversations);
        // Reads the live table's columns, foreign keys and indices from SQLite so they can be
        // compared field by field with the expected description.
        final TableInfo _existingConversations = TableInfo.read(_db, "conversations");
        // Validation stops at the first mismatch. For example, a conversations table without
        // flagState yields false with the expected and found descriptions, and RoomOpenHelper then
        // refuses to open the database.
        if (!_infoConversations.equals(_existingConversations)) {
          return new RoomOpenHelper.ValidationResult(false, "conversations(com.belrevex.messageBox.models.Conversation).\n"
                  + " Expected:\n" + _infoConversations + "\n"
                  + " Found:\n" + _existingConversations);
        }
        // Drafts are keyed by conversationId, so each conversation holds at most one draft row.
        final HashMap<String, TableInfo.Column> _columnsDrafts = new HashMap<String, TableInfo.Column>(3);
        _columnsDrafts.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 1, null, 1));
        _columnsDrafts.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsDrafts.put("attachments", new TableInfo.Column("attachments", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrafts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrafts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrafts = new TableInfo("drafts", _columnsDrafts, _foreignKeysDrafts, _indicesDrafts);
        final TableInfo _existingDrafts = TableInfo.read(_db, "drafts");
        if (!_infoDrafts.equals(_existingDrafts)) {
          return new RoomOpenHelper.ValidationResult(false, "drafts(com.belrevex.messageBox.models.Draft).\n"
                  + " Expected:\n" + _infoDrafts + "\n"
                  + " Found:\n" + _existingDrafts);
        }
        final HashMap<String, TableInfo.Column> _columnsFailedTextMessage = new HashMap<String, TableInfo.Column>(4);
        _columnsFailedTextMessage.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, 1));
        _columnsFailedTextMessage.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsFailedTextMessage.put("sortByDate", new TableInfo.Column("sortByDate", "INTEGER", true, 0, null, 1));
        _columnsFailedTextMessage.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFailedTextMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFailedTextMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFailedTextMessage = new TableInfo("failed_text_message", _columnsFailedTextMessage, _foreignKeysFailedTextMessage, _indicesFailedTextMessage);
        final TableInfo _existingFailedTextMessage = TableInfo.read(_db, "failed_text_message");
        if (!_infoFailedTextMessage.equals(_existingFailedTextMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "failed_text_message(com.belrevex.messageBox.models.FailedTextMessage).\n"
                  + " Expected:\n" + _infoFailedTextMessage + "\n"
                  + " Found:\n" + _existingFailedTextMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsFailedImageMessage = new HashMap<String, TableInfo.Column>(5);
        _columnsFailedImageMessage.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, 1));
        _columnsFailedImageMessage.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsFailedImageMessage.put("sortByDate", new TableInfo.Column("sortByDate", "INTEGER", true, 0, null, 1));
        _columnsFailedImageMessage.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, 1));
        _columnsFailedImageMessage.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFailedImageMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFailedImageMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFailedImageMessage = new TableInfo("failed_image_message", _columnsFailedImageMessage, _foreignKeysFailedImageMessage, _indicesFailedImageMessage);
        final TableInfo _existingFailedImageMessage = TableInfo.read(_db, "failed_image_message");
        if (!_infoFailedImageMessage.equals(_existingFailedImageMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "failed_image_message(com.belrevex.messageBox.models.FailedImageMessage).\n"
                  + " Expected:\n" + _infoFailedImageMessage + "\n"
                  + " Found:\n" + _existingFailedImageMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsFailedMultiImageMessage = new HashMap<String, TableInfo.Column>(5);
        _columnsFailedMultiImageMessage.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, 1));
        _columnsFailedMultiImageMessage.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsFailedMultiImageMessage.put("sortByDate", new TableInfo.Column("sortByDate", "INTEGER", true, 0, null, 1));
        _columnsFailedMultiImageMessage.put("imageUris", new TableInfo.Column("imageUris", "TEXT", true, 0, null, 1));
        _columnsFailedMultiImageMessage.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFailedMultiImageMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFailedMultiImageMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFailedMultiImageMessage = new TableInfo("failed_multi_image_message", _columnsFailedMultiImageMessage, _foreignKeysFailedMultiImageMessage, _indicesFailedMultiImageMessage);
        final TableInfo _existingFailedMultiImageMessage = TableInfo.read(_db, "failed_multi_image_message");
        if (!_infoFailedMultiImageMessage.equals(_existingFailedMultiImageMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "failed_multi_image_message(com.belrevex.messageBox.models.FailedMultiImageMessage).\n"
                  + " Expected:\n" + _infoFailedMultiImageMessage + "\n"
                  + " Found:\n" + _existingFailedMultiImageMessage);
        }
        // conversation_mark keeps one unreadCount per conversationId, separate from the
        // unreadCount column in conversations.
        final HashMap<String, TableInfo.Column> _columnsConversationMark = new HashMap<String, TableInfo.Column>(2);
        _columnsConversationMark.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 1, null, 1));
        _columnsConversationMark.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationMark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationMark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversationMark = new TableInfo("conversation_mark", _columnsConversationMark, _foreignKeysConversationMark, _indicesConversationMark);
        final TableInfo _existingConversationMark = TableInfo.read(_db, "conversation_mark");
        if (!_infoConversationMark.equals(_existingConversationMark)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation_mark(com.belrevex.messageBox.repositories.mark.ConversationMark).\n"
                  + " Expected:\n" + _infoConversationMark + "\n"
                  + " Found:\n" + _existingConversationMark);
        }
        // Reached only when all six tables match, in the order they are checked above.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "711f31aa4af1a9da1a4a7f84b79a13b6", "c25cb8a5d23f5cbe440bb6c942080ebc");
    // The database name from the builder configuration becomes the SQLite file name, and
    // _openCallback drives the create, migrate, validate and open steps above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration chooses the concrete SQLite helper; this class depends
    // only on the SupportSQLiteOpenHelper interface.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so upgrades from older versions rely on migrations
    // supplied to the builder or on destructive fallback.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no automatic migration needs a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys are the DAO interfaces and values come from the implementation class that the matching
    // getter below constructs. For example, FailedImageMessageDao maps to
    // FailedTextMessageDaoImpl, the class getFailedImageMessageDao builds.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdDao.class, ConversationDaoImpl.getDependencies());
    _typeConvertersMap.put(DraftDao.class, DraftDaoImpl.getDependencies());
    _typeConvertersMap.put(FailedMessageDao.class, FailedMultiImageMessageDaoImpl.getDependencies());
    _typeConvertersMap.put(FailedImageMessageDao.class, FailedTextMessageDaoImpl.getDependencies());
    _typeConvertersMap.put(FailedImageMessageDao2.class, FailedImageMessageDaoImpl.getDependencies());
    _typeConvertersMap.put(ConversationDao.class, ConversationMarkDaoImpl.getDependencies());
    return _typeConvertersMap;
  }

  @Override
  public ConversationDao getConversationDao() {
    // Double-checked locking: the fast path returns an already built DAO without locking, and the
    // locked check stops two threads from each creating one. Every getter below follows the same
    // pattern on its own field.
    if (conversationDao2 != null) {
      return conversationDao2;
    } else {
      // Every getter locks on this database object, so first-time creation of different DAOs is
      // serialized, while later calls take the lock-free path.
      synchronized(this) {
        if(conversationDao2 == null) {
          // The implementation receives this database and is cached for the database's lifetime,
          // so repeated calls return the same instance.
          conversationDao2 = new ConversationMarkDaoImpl(this);
        }
        return conversationDao2;
      }
    }
  }

  @Override
  public AdDao getAdDao() {
    if (conversationDao != null) {
      return conversationDao;
    } else {
      synchronized(this) {
        if(conversationDao == null) {
          // getAdDao returns a ConversationDaoImpl, the conversation-table DAO, stored in the
          // field named conversationDao.
          conversationDao = new ConversationDaoImpl(this);
        }
        return conversationDao;
      }
    }
  }

  @Override
  public DraftDao getUserDao() {
    if (draftDao != null) {
      return draftDao;
    } else {
      synchronized(this) {
        if(draftDao == null) {
          // getUserDao returns the drafts DAO.
          draftDao = new DraftDaoImpl(this);
        }
        return draftDao;
      }
    }
  }

  @Override
  public FailedImageMessageDao getFailedImageMessageDao() {
    if (failedImageMessageDao != null) {
      return failedImageMessageDao;
    } else {
      synchronized(this) {
        if(failedImageMessageDao == null) {
          // getFailedImageMessageDao builds FailedTextMessageDaoImpl, matching the
          // FailedImageMessageDao entry in getRequiredTypeConverters.
          failedImageMessageDao = new FailedTextMessageDaoImpl(this);
        }
        return failedImageMessageDao;
      }
    }
  }

  @Override
  public FailedImageMessageDao2 getPersistedMessageDao() {
    if (failedImageMessageDao2 != null) {
      return failedImageMessageDao2;
    } else {
      synchronized(this) {
        if(failedImageMessageDao2 == null) {
          // getPersistedMessageDao builds FailedImageMessageDaoImpl behind the
          // FailedImageMessageDao2 interface.
          failedImageMessageDao2 = new FailedImageMessageDaoImpl(this);
        }
        return failedImageMessageDao2;
      }
    }
  }

  @Override
  public FailedMessageDao getFailedMessageDao() {
    if (failedMessageDao != null) {
      return failedMessageDao;
    } else {
      synchronized(this) {
        if(failedMessageDao == null) {
          // getFailedMessageDao builds FailedMultiImageMessageDaoImpl, matching the
          // FailedMessageDao entry in getRequiredTypeConverters.
          failedMessageDao = new FailedMultiImageMessageDaoImpl(this);
        }
        return failedMessageDao;
      }
    }
  }
}
