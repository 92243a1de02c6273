package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The users the backend knows, the tokens it issued to them, and the account endpoints.
 */
public class Accounts {

    /** A stored user. */
    public static class Account {
        public int userId;
        public String phone;
        public String password;
        public String name;
        public String token;
    }

    public final List<Account> accounts = new ArrayList<>();
    private final Backend backend;

    Accounts(Backend backend) {
        this.backend = backend;
        for (JsonElement e : backend.seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account account = new Account();
            account.userId = o.get("userId").getAsInt();
            account.phone = o.get("phone").getAsString();
            account.password = o.get("password").getAsString();
            account.name = o.get("name").getAsString();
            accounts.add(account);
        }
    }

    public Account byPhone(String phone) {
        for (Account account : accounts) {
            if (account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    public Account byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account account : accounts) {
            if (token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Signs the account with this phone in, as a log-in does, and returns it with its new token.
     */
    public Account signIn(String phone) {
        Account account = byPhone(phone);
        issueToken(account);
        return account;
    }

    /**
     * Issues a new token to the account; the one it had before stops working.
     */
    public String issueToken(Account account) {
        account.token = UUID.randomUUID().toString();
        return account.token;
    }
}
