/*
 * Plain entity for one QUICK_CALL_BEAN row, filled and read by QuickCallBeanDao through its
 * getters, setters and four-argument constructor; a null id marks a bean that has not been
 * inserted yet, and the DAO sets the id after an insert.
 */
package cn.alveto.tytptt.greendao;

public class QuickCallBean {

    /**
     * 主键Id
     */
    public Long id;

    /**
     * 用户登录用的账号
     */
    public String loginId;

    public String userId;

    /**
     * Defaults to -1 when the bean is built with the no-arg constructor; the DAO always binds this
     * field into the NOT NULL NUMBER column, so a bean whose number was never set stores -1.
     */
    public int number = -1;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginId() {
        return this.loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getNumber() {
        return this.number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "QuickCallBean{" +
                "id=" + id +
                ", loginId='" + loginId + '\'' +
                ", userId='" + userId + '\'' +
                ", number=" + number +
                '}';
    }

    /**
     * Argument order matches the column order that QuickCallBeanDao.readEntity uses when it builds a bean
     * from a cursor.
     */
    public QuickCallBean(Long id, String loginId, String userId, int number) {
        this.id = id;
        this.loginId = loginId;
        this.userId = userId;
        this.number = number;
    }

    public QuickCallBean() {

    }
}
