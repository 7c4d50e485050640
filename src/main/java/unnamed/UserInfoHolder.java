/*
 * Holds an AdHandler that nothing here assigns; getUserInfo logs and returns null while it is
 * unset.
 */
package unnamed;

public class UserInfoHolder {

    public AdHandler getUserInfo() {
        if (m_userInfo == null) {
            Logger.info("FaceBookSdk", "m_userInfo:" + m_userInfo);
            return null;
        }
        return m_userInfo;
    }

    private AdHandler m_userInfo;
}
