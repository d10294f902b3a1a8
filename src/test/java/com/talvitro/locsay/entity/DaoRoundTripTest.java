/*
 * Tests the greenDAO layer through DaoSessionManager's single process-wide master database. Before
 * each test every table is dropped and recreated and a new session opened. One test inserts three
 * places, finds one by place id and owner from a fresh session, updates it and deletes it. The
 * other reflects over every DAO, fills each non-key column with a distinct value, inserts the row,
 * reloads it through a new session and compares the two objects field by field.
 */
package com.talvitro.locsay.entity;

import com.talvitro.locsay.data.Place;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local database as the api helpers use it: MyApplication opens it through DaoSessionManager,
 * rows are found again by the properties the helpers query by, and every column of every table
 * comes back as it was stored.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoRoundTripTest {

    /**
     * The session that inserts rows; reads go through new sessions so that they cannot be served
     * from its cache.
     */
    private EntityDaoSession session;

    @Before
    public void emptyDatabase() {
        // DaoSessionManager keeps one database for the whole process, so each test starts it empty.
        Database db = DaoSessionManager.getInstance().getMaster().getDatabase();
        // ifExists true keeps the drop from failing on tables that are missing; create uses false
        // because every table has just been dropped.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        session = DaoSessionManager.getInstance().getNewSession();
    }

    @Test
    public void placeIsInsertedFoundByPropertyUpdatedAndDeleted() {
        // The three rows share either the place id or the owner, so only a query on both
        // properties yields exactly one.
        Place mine = place(7, "acc-1", "Library");
        session.getPlaceDao().insert(mine);
        session.getPlaceDao().insert(place(7, "acc-2", "Library"));
        session.getPlaceDao().insert(place(8, "acc-1", "Station"));

        // A fresh session reads from the database, not from the first session's cache.
        EntityDaoSession other = DaoSessionManager.getInstance().getNewSession();
        // unique() returns null for no match and fails if more than one row matches, so this also
        // proves the pair picks a single row.
        Place found = other.queryBuilder(Place.class)
                .where(PlaceDao.Properties.Place_id.eq(7), PlaceDao.Properties.Ownerid.eq("acc-1"))
                .build().unique();
        assertNotNull(found);
        assertEquals(mine.getId(), found.getId());
        assertEquals("Library", found.getName());
        // A delta of 0 demands that the stored double comes back exactly.
        assertEquals(116.4, found.getPoi_x(), 0);
        assertTrue(found.getFollowed());

        found.setFollowed(false);
        found.setTmpfollow(1700000000L);
        other.getPlaceDao().update(found);
        // Once place 7 is unfollowed, owner acc-1 has only place 8 followed; acc-2's row is
        // excluded by the owner filter.
        List<Place> followed = DaoSessionManager.getInstance().getNewSession().queryBuilder(Place.class)
                .where(PlaceDao.Properties.Ownerid.eq("acc-1"), PlaceDao.Properties.Followed.eq(true))
                .build().list();
        assertEquals(1, followed.size());
        assertEquals(8, followed.get(0).getPlace_id());

        other.delete(found);
        EntityDaoSession last = DaoSessionManager.getInstance().getNewSession();
        assertNull(last.queryBuilder(Place.class)
                .where(PlaceDao.Properties.Place_id.eq(7), PlaceDao.Properties.Ownerid.eq("acc-1"))
                .build().unique());
        // Of the three rows, only acc-2's place 7 and acc-1's place 8 are left.
        assertEquals(2, last.getPlaceDao().count());
    }

    @Test
    public void everyTableStoresAndLoadsEachColumn() throws Exception {
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            // Takes the entity class from the DAO's generic superclass, the first type argument of
            // AbstractDao<T, K>; this works only if each DAO extends AbstractDao with concrete
            // arguments.
            Class<?> entityClass = (Class<?>) ((ParameterizedType) dao.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            // Needs an accessible no-argument constructor on every entity.
            Object entity = entityClass.newInstance();
            for (Property property : dao.getProperties()) {
                // The key is left unset so that insert assigns it.
                if (!property.primaryKey) {
                    field(entityClass, property.name).set(entity, sample(property));
                }
            }
            @SuppressWarnings("unchecked")
            AbstractDao<Object, Object> raw = (AbstractDao<Object, Object>) dao;
            // insert returns the new row id, which is also the key load() uses below.
            long rowId = raw.insert(entity);
            // The new row id is handed back to the entity, so later updates find the row.
            assertEquals(entityClass.getSimpleName(), rowId, ((Long) field(entityClass, "id").get(entity)).longValue());

            Object loaded = DaoSessionManager.getInstance().getNewSession().load(entityClass, rowId);
            assertNotNull(entityClass.getSimpleName(), loaded);
            // The loop includes the key property, so the ids must match as well.
            for (Property property : dao.getProperties()) {
                Field field = field(entityClass, property.name);
                assertEquals(entityClass.getSimpleName() + "." + property.name,
                        field.get(entity), field.get(loaded));
            }
        }
    }

    private static Place place(int placeId, String owner, String name) {
        Place place = new Place();
        place.setPlace_id(placeId);
        place.setOwnerid(owner);
        place.setName(name);
        place.setPoi_x(116.4);
        place.setPoi_y(39.9);
        place.setFollowed(true);
        return place;
    }

    private static Field field(Class<?> entityClass, String name) throws NoSuchFieldException {
        Field field = entityClass.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A value that no other column of the table holds and that differs from the field's default. */
    private static Object sample(Property property) {
        // The ordinal differs per column, so column 3 gets 103 as an int, 1700000000003 as a long,
        // 3.25 as a double or "value 3" as a string; every boolean gets true, and any other type
        // gets a string.
        int n = property.ordinal;
        if (property.type == int.class) return 100 + n;
        if (property.type == long.class) return 1700000000000L + n;
        if (property.type == double.class) return n + 0.25;
        if (property.type == boolean.class) return true;
        return "value " + n;
    }
}
