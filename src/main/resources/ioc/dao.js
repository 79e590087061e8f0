/*
 * The database the services read: MariaDB on this machine (started by scripts/start-db.sh).
 */
var ioc = {
    dataSource : {
        type : "org.nutz.dao.impl.SimpleDataSource",
        fields : {
            jdbcUrl : "jdbc:mariadb://localhost:3306/evaluate",
            username : "evaluate",
            password : "evaluate"
        }
    },
    dao : {
        type : "org.nutz.dao.impl.NutDao",
        args : [ { refer : "dataSource" } ]
    }
};
