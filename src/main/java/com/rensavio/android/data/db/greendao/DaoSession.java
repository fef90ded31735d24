package com.rensavio.android.data.db.greendao;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * Builds one DAO for every DAO class that {@link DaoMaster} registered, each over its own copy of
 * the config so that its identity scope belongs to this session only.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        for (Map.Entry<Class<? extends AbstractDao<?, ?>>, DaoConfig> entry : daoConfigMap.entrySet()) {
            DaoConfig daoConfig = entry.getValue().clone();
            daoConfig.initIdentityScope(type);
            AbstractDao dao;
            try {
                dao = entry.getKey().getConstructor(DaoConfig.class, DaoSession.class)
                        .newInstance(daoConfig, this);
            } catch (Exception e) {
                throw new DaoException("Could not create DAO " + entry.getKey().getName(), e);
            }
            registerDao(entityClassOf(entry.getKey()), dao);
        }
    }

    /**
     * The entity type a DAO class was declared for: the first type argument of its AbstractDao
     * superclass.
     */
    private static Class<?> entityClassOf(Class<?> daoClass) {
        Type superType = daoClass.getGenericSuperclass();
        while (!(superType instanceof ParameterizedType)) {
            superType = ((Class<?>) superType).getGenericSuperclass();
        }
        Type entityType = ((ParameterizedType) superType).getActualTypeArguments()[0];
        if (entityType instanceof ParameterizedType) {
            entityType = ((ParameterizedType) entityType).getRawType();
        }
        return (Class<?>) entityType;
    }

}
