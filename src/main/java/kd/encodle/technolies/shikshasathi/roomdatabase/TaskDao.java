/*
 * Room data-access interface for the ProductDB table. It can list all rows, insert, update or
 * delete one row, and empty the table.
 */
package kd.encodle.technolies.shikshasathi.roomdatabase;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface TaskDao {

    @Query("SELECT * FROM ProductDB")
    List<ProductDB> getAll();

    @Insert
    void insert(ProductDB productDB);

    /**
     * Update and delete match rows by the primary key id. Fields other than id do not pick the
     * row.
     */
    @Update
    void update(ProductDB productDB);

    @Delete
    void delete(ProductDB productDB);

    /**
     * Removes every row at once. The test setup runs it before each test so no cart carries over
     * between tests.
     */
    @Query("DELETE FROM ProductDB")
    void clearCart();
}
