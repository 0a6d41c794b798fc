// Stand-in for a V2Board-style panel's data and rules (the panel web API the app calls is served by PanelServer):
// accounts with salted PBKDF2 password hashes and issued auth tokens, e-mail codes (kept in memory, nothing is
// sent), invite codes and commission, plans with cycle prices in cents, coupons (amount or percentage), payment
// methods, orders with their states, tickets with messages, notices, traffic logs and user settings. In memory only.
// Payments are never confirmed here: an order leaves "pending" only by cancel, or by open() which no route calls.
package standin.panel;

import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Panel {

    /** An answer the panel gives as an error: HTTP [status] with {"message"} (and {"errors": {field: [...]}}). */
    public static class PanelError extends RuntimeException {
        public final int status;
        public final String field;

        PanelError(int status, String message, String field) {
            super(message);
            this.status = status;
            this.field = field;
        }
    }

    static PanelError fail(String message) { return new PanelError(500, message, null); }

    static PanelError invalid(String field, String message) { return new PanelError(422, message, field); }

    public static class User {
        public int id;
        public String email;
        String salt;
        String passwordHash;
        public String token;
        public String uuid;
        public int balance;
        public int commission_balance;
        public Integer commission_rate;
        public Integer plan_id;
        public Long expired_at;
        public long transfer_enable;
        public long u;
        public long d;
        public int remind_expire = 1;
        public int remind_traffic = 1;
        public Integer invite_user_id;
        public long created_at;
    }

    public static class Plan {
        public int id;
        public String name;
        public String content;
        public long transfer_enable;           // GB
        public int show = 1;
        public int renew = 1;
        public Integer month_price, quarter_price, half_year_price, year_price, two_year_price, three_year_price,
                onetime_price, reset_price;
        public long created_at, updated_at;

        Integer price(String period) {
            switch (period == null ? "" : period) {
                case "month_price": return month_price;
                case "quarter_price": return quarter_price;
                case "half_year_price": return half_year_price;
                case "year_price": return year_price;
                case "two_year_price": return two_year_price;
                case "three_year_price": return three_year_price;
                case "onetime_price": return onetime_price;
                case "reset_price": return reset_price;
                default: return null;
            }
        }
    }

    public static class Coupon {
        public int id;
        public String code;
        public String name;
        public int type;                        // 1 amount (cents), 2 percentage
        public int value;
        public int show = 1;
        public Integer limit_use;
        public Integer limit_use_with_user;
        public List<String> limit_plan_ids;
        public List<String> limit_period;
        public long started_at, ended_at, created_at, updated_at;
    }

    public static class Payment {
        public int id;
        public String name;
        public String payment;
        public String icon;
        public Integer handling_fee_fixed;
        public Integer handling_fee_percent;
    }

    public static class Order {
        public transient int user_id;
        public Integer invite_user_id;
        public int plan_id;
        public Integer coupon_id;
        public Integer payment_id;
        public int type;                        // 1 new, 2 renew, 3 upgrade, 4 traffic reset
        public String period;
        public String trade_no;
        public String callback_no;
        public int total_amount;
        public Integer handling_amount;
        public Integer discount_amount;
        public Integer surplus_amount;
        public Integer refund_amount;
        public Integer balance_amount;
        public List<Integer> surplus_order_ids;
        public int status;                      // 0 pending, 1 opening, 2 cancelled, 3 done, 4 credited
        public int commission_status;
        public int commission_balance;
        public Integer actual_commission_balance;
        public Long paid_at;
        public long created_at, updated_at;
        public Plan plan;
    }

    public static class Ticket {
        public int id;
        public int user_id;
        public String subject;
        public int level;
        public int status;                      // 0 open, 1 closed
        public int reply_status;                // 0 answered, 1 waiting for support
        public long created_at, updated_at;
        transient List<TicketMessage> messages = new ArrayList<>();
    }

    public static class TicketMessage {
        public int id;
        public int ticket_id;
        public int user_id;
        public String message;
        public long created_at, updated_at;
    }

    public static class Notice {
        public int id;
        public String title;
        public String content;
        public int show = 1;
        public String img_url;
        public List<String> tags;
        public long created_at, updated_at;
    }

    public static class InviteCode {
        public int id;
        public int user_id;
        public String code;
        public int status;
        public int pv;
        public long created_at, updated_at;
    }

    public static class CommissionLog {
        public int id;
        public transient int invite_user_id;
        public String trade_no;
        public int order_amount;
        public int get_amount;
        public long created_at;
    }

    public static class TrafficLog {
        public int user_id;
        public long u;
        public long d;
        public long record_at;
        public String server_rate;
    }

    static final long GB = 1024L * 1024 * 1024;
    static final int INVITE_CODE_LIMIT = 5;
    static final int COMMISSION_RATE = 10;              // percent, when the user has none of their own
    static final int WITHDRAW_MIN = 10000;              // cents
    static final List<String> WITHDRAW_METHODS = List.of("支付宝", "USDT");
    static final String CURRENCY = "CNY", CURRENCY_SYMBOL = "¥";

    private final SecureRandom random = new SecureRandom();
    public final List<User> users = new ArrayList<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> emailCodes = new HashMap<>();
    final Map<String, Integer> quickLogins = new HashMap<>();
    public final List<Plan> plans = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** The newest app version the panel offers (client/app/getVersion). */
    public volatile String android_version = "1.2.4";
    /** Registration rules of the guest config: invite code required (1), the allowed e-mail domains (null: any). */
    public volatile int is_invite_force = 0;
    public volatile List<String> email_whitelist_suffix = null;
    public final List<Ticket> tickets = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<InviteCode> inviteCodes = new ArrayList<>();
    public final List<CommissionLog> commissionLogs = new ArrayList<>();
    public final List<TrafficLog> trafficLogs = new ArrayList<>();
    private int nextId = 100;

    static long now() { return System.currentTimeMillis() / 1000; }

    int id() { return ++nextId; }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String randomCode(int length, String alphabet) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return s.toString();
    }

    static String hash(String password, String salt) {
        try {
            // The salt is decoded from Base64 and stretched with 10000 rounds of HMAC-SHA256 into
            // a 32-byte hash. The panel this imitates stores PHP password_hash (bcrypt) hashes
            // instead, so a stored hash here has no counterpart in its format.
            KeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getDecoder().decode(salt), 10000, 256);
            byte[] h = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return Base64.getEncoder().encodeToString(h);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void setPassword(User user, String password) {
        byte[] s = new byte[16];
        random.nextBytes(s);
        user.salt = Base64.getEncoder().encodeToString(s);
        user.passwordHash = hash(password, user.salt);
    }

    // ---------------- accounts ----------------

    User userByEmail(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    User userByToken(String token) {
        for (User u : users) if (u.token.equals(token)) return u;
        return null;
    }

    /** The account an issued auth token belongs to, or null (the route answers 403); a session outliving its
     *  deleted account is refused as the panel refuses it. */
    public synchronized User authed(String authData) {
        if (authData == null) return null;
        Integer id = sessions.get(authData.startsWith("Bearer ") ? authData.substring(7) : authData);
        if (id == null) return null;
        User user = user(id);
        if (user == null) throw fail("该用户不存在");
        return user;
    }

    Map<String, Object> issue(User user) {
        String auth = randomHex(24);
        sessions.put(auth, user.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", user.token);
        m.put("is_admin", 0);
        m.put("auth_data", auth);
        return m;
    }

    static String required(String value, String field, String message) {
        if (value == null || value.isBlank()) throw invalid(field, message);
        return value.trim();
    }

    static void checkEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw invalid("email", "邮箱格式不正确");
    }

    static void checkPassword(String password, String field) {
        if (password.length() < 8) throw invalid(field, "密码必须大于8个字符");
    }

    public synchronized Map<String, Object> login(String email, String password) {
        email = required(email, "email", "邮箱不能为空");
        password = required(password, "password", "密码不能为空");
        User user = userByEmail(email);
        if (user == null || !hash(password, user.salt).equals(user.passwordHash)) throw fail("邮箱或密码错误");
        return issue(user);
    }

    public synchronized boolean sendEmailVerify(String email) {
        email = required(email, "email", "邮箱不能为空");
        checkEmail(email);
        // Each call replaces the stored code at once, and no wait is required between requests.
        // The panel refuses a new code while the previous one was sent only moments before.
        emailCodes.put(email.toLowerCase(), randomCode(6, "0123456789"));
        return true;
    }

    /** The last code "sent" to [email] (nothing is sent: tests read it here). */
    public synchronized String emailCode(String email) { return emailCodes.get(email.toLowerCase()); }

    /**
     * Codes here never expire and are removed only once they are used. The panel keeps a sent code
     * for a limited time only.
     */
    void useEmailCode(String email, String code) {
        String expected = emailCodes.get(email.toLowerCase());
        if (code == null || expected == null || !expected.equals(code.trim())) throw fail("邮箱验证码有误");
        emailCodes.remove(email.toLowerCase());
    }

    public synchronized Map<String, Object> register(String email, String password, String emailCode, String inviteCode) {
        email = required(email, "email", "邮箱不能为空");
        checkEmail(email);
        password = required(password, "password", "密码不能为空");
        checkPassword(password, "password");
        if (email_whitelist_suffix != null && !email_whitelist_suffix.contains(email.substring(email.indexOf('@') + 1)))
            throw fail("邮箱后缀不处于白名单中");
        if (is_invite_force == 1 && (inviteCode == null || inviteCode.isBlank())) throw fail("必须使用邀请码才可以注册");
        if (userByEmail(email) != null) throw fail("邮箱已在数据库中存在");
        // A code is demanded on every registration here. The panel asks for it only when e-mail
        // verification is switched on in its settings.
        useEmailCode(email, emailCode);
        Integer inviter = null;
        if (inviteCode != null && !inviteCode.isBlank()) {
            InviteCode code = null;
            for (InviteCode c : inviteCodes) if (c.status == 0 && c.code.equals(inviteCode.trim())) code = c;
            if (code == null) throw fail("邀请码有误");
            inviter = code.user_id;
        }
        User user = newUser(email, password);
        user.invite_user_id = inviter;
        return issue(user);
    }

    User newUser(String email, String password) {
        User user = new User();
        user.id = id();
        user.email = email;
        setPassword(user, password);
        user.token = randomHex(16);
        user.uuid = java.util.UUID.randomUUID().toString();
        user.created_at = now();
        users.add(user);
        return user;
    }

    public synchronized boolean forget(String email, String emailCode, String password) {
        email = required(email, "email", "邮箱不能为空");
        password = required(password, "password", "密码不能为空");
        checkPassword(password, "password");
        User user = userByEmail(email);
        if (user == null) throw fail("该邮箱不存在系统中");
        useEmailCode(email, emailCode);
        setPassword(user, password);
        sessions.values().removeIf(id -> id == user.id);
        return true;
    }

    public synchronized boolean changePassword(User user, String oldPassword, String newPassword) {
        oldPassword = required(oldPassword, "old_password", "旧密码不能为空");
        newPassword = required(newPassword, "new_password", "新密码不能为空");
        checkPassword(newPassword, "new_password");
        if (!hash(oldPassword, user.salt).equals(user.passwordHash)) throw fail("旧密码有误");
        setPassword(user, newPassword);
        return true;
    }

    public synchronized String quickLoginUrl(User user, String baseUrl, String redirect) {
        String code = randomHex(16);
        quickLogins.put(code, user.id);
        return baseUrl + "/#/login?verify=" + code + "&redirect=" + (redirect == null || redirect.isBlank() ? "dashboard" : redirect);
    }

    public synchronized boolean update(User user, Integer remindExpire, Integer remindTraffic) {
        if (remindExpire != null) user.remind_expire = remindExpire == 0 ? 0 : 1;
        if (remindTraffic != null) user.remind_traffic = remindTraffic == 0 ? 0 : 1;
        return true;
    }

    boolean planActive(User user) {
        return user.plan_id != null && (user.expired_at == null || user.expired_at > now());
    }

    Plan plan(Integer id) {
        if (id == null) return null;
        for (Plan p : plans) if (p.id == id) return p;
        return null;
    }

    // ---------------- user ----------------

    public synchronized Map<String, Object> info(User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("email", user.email);
        m.put("transfer_enable", user.transfer_enable);
        m.put("created_at", user.created_at);
        // banned is always 0 here, while the panel sends the account's real ban flag.
        m.put("banned", 0);
        m.put("remind_expire", user.remind_expire);
        m.put("remind_traffic", user.remind_traffic);
        m.put("expired_at", user.expired_at);
        m.put("balance", user.balance);
        m.put("commission_balance", user.commission_balance);
        m.put("plan_id", user.plan_id);
        m.put("commission_rate", user.commission_rate);
        m.put("uuid", user.uuid);
        return m;
    }

    public synchronized Map<String, Object> subscribe(User user, String subscribeUrl) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("plan_id", user.plan_id);
        m.put("token", user.token);
        m.put("expired_at", user.expired_at);
        m.put("u", user.u);
        m.put("d", user.d);
        m.put("transfer_enable", user.transfer_enable);
        m.put("email", user.email);
        m.put("uuid", user.uuid);
        m.put("subscribe_url", subscribeUrl);
        m.put("reset_day", user.plan_id == null || user.expired_at == null ? null : resetDay(user));
        m.put("plan", plan(user.plan_id));
        return m;
    }

    /** Days until the monthly traffic reset (on the day of the month the account was created). */
    static long resetDay(User user) {
        Calendar created = Calendar.getInstance();
        created.setTimeInMillis(user.created_at * 1000);
        Calendar today = Calendar.getInstance();
        Calendar next = (Calendar) today.clone();
        next.set(Calendar.DAY_OF_MONTH, Math.min(created.get(Calendar.DAY_OF_MONTH), today.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (!next.after(today)) next.add(Calendar.MONTH, 1);
        return (next.getTimeInMillis() - today.getTimeInMillis() + 86_399_999L) / 86_400_000L;
    }

    public synchronized List<Integer> stat(User user) {
        int pendingOrders = 0, openTickets = 0, invited = 0;
        for (Order o : orders) if (o.user_id == user.id && o.status == 0) pendingOrders++;
        for (Ticket t : tickets) if (t.user_id == user.id && t.status == 0) openTickets++;
        for (User u : users) if (user.id == (u.invite_user_id == null ? -1 : u.invite_user_id)) invited++;
        return List.of(pendingOrders, openTickets, invited);
    }

    public synchronized boolean transfer(User user, Integer amount) {
        if (amount == null) throw invalid("transfer_amount", "划转金额不能为空");
        if (amount <= 0) throw invalid("transfer_amount", "划转金额必须大于0");
        if (amount > user.commission_balance) throw fail("推广佣金余额不足");
        user.commission_balance -= amount;
        user.balance += amount;
        return true;
    }

    public synchronized List<Notice> notices() {
        List<Notice> list = new ArrayList<>();
        for (Notice n : notices) if (n.show == 1) list.add(0, n);
        return list;
    }

    public synchronized List<Plan> visiblePlans() {
        List<Plan> list = new ArrayList<>();
        for (Plan p : plans) if (p.show == 1) list.add(p);
        return list;
    }

    public synchronized Plan visiblePlan(int id) {
        Plan p = plan(id);
        if (p == null || p.show != 1) throw fail("订阅计划不存在");
        return p;
    }

    // ---------------- coupons and orders ----------------

    public synchronized Coupon checkCoupon(String code, Integer planId, String period) {
        if (code == null || code.isBlank()) throw fail("优惠券不能为空");
        Coupon c = null;
        for (Coupon x : coupons) if (x.show == 1 && x.code.equalsIgnoreCase(code.trim())) c = x;
        if (c == null) throw fail("优惠券无效");
        if (c.limit_use != null && c.limit_use <= 0) throw fail("优惠券已无可用次数");
        if (now() < c.started_at) throw fail("优惠券还未到可用时间");
        if (now() > c.ended_at) throw fail("优惠券已过期");
        if (c.limit_plan_ids != null && planId != null && !c.limit_plan_ids.contains(String.valueOf(planId)))
            throw fail("该订阅无法使用此优惠码");
        if (c.limit_period != null && period != null && !c.limit_period.contains(period))
            throw fail("该订阅周期无法使用此优惠码");
        return c;
    }

    String tradeNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + randomCode(6, "0123456789");
    }

    /**
     * Orders made here never draw on user.balance. An upgrade (type 3) also gets no credit for the
     * time left on the old plan, so balance_amount and surplus_amount stay null. The panel fills
     * both when it creates the order.
     */
    public synchronized String saveOrder(User user, Integer planId, String period, String couponCode) {
        Plan plan = plan(planId);
        if (plan == null || plan.show != 1) throw fail("该订阅不存在");
        Integer price = plan.price(period);
        if (price == null) throw fail("该订阅周期无法进行购买");
        if ("reset_price".equals(period) && (!planActive(user) || !plan.equals(plan(user.plan_id))))
            throw fail("订阅已过期或无有效订阅，无法购买重置包");
        for (Order o : orders)
            if (o.user_id == user.id && (o.status == 0 || o.status == 1))
                throw fail("您有未付款或开通中的订单，请稍后再试或将其取消");
        Order order = new Order();
        if (couponCode != null && !couponCode.isBlank()) {
            Coupon c = checkCoupon(couponCode, planId, period);
            int discount = c.type == 1 ? c.value : price * c.value / 100;
            order.coupon_id = c.id;
            order.discount_amount = Math.min(discount, price);
            if (c.limit_use != null) c.limit_use--;
        }
        order.user_id = user.id;
        order.invite_user_id = user.invite_user_id;
        order.plan_id = plan.id;
        order.period = period;
        order.trade_no = tradeNo();
        order.total_amount = price - (order.discount_amount == null ? 0 : order.discount_amount);
        order.type = "reset_price".equals(period) ? 4 : !planActive(user) ? 1 : user.plan_id == plan.id ? 2 : 3;
        order.status = 0;
        order.created_at = order.updated_at = now();
        orders.add(order);
        return order.trade_no;
    }

    public synchronized Order order(User user, String tradeNo) {
        for (Order o : orders)
            if (o.user_id == user.id && o.trade_no.equals(tradeNo)) {
                o.plan = plan(o.plan_id);
                return o;
            }
        throw fail("订单不存在或已支付");
    }

    public synchronized List<Order> orders(User user) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders)
            if (o.user_id == user.id) {
                o.plan = plan(o.plan_id);
                list.add(0, o);
            }
        return list;
    }

    /** Starts payment of a pending order: returns the payment page's address (the payment is never confirmed). */
    public synchronized String checkout(User user, String tradeNo, Integer method, String baseUrl) {
        Order order = order(user, tradeNo);
        if (order.status != 0) throw fail("订单不存在或已支付");
        Payment payment = null;
        for (Payment p : payments) if (method != null && p.id == method) payment = p;
        if (payment == null) throw fail("支付方式不可用");
        order.payment_id = payment.id;
        int percent = payment.handling_fee_percent == null ? 0 : order.total_amount * payment.handling_fee_percent / 100;
        order.handling_amount = percent + (payment.handling_fee_fixed == null ? 0 : payment.handling_fee_fixed);
        order.updated_at = now();
        return baseUrl + "/pay/" + order.trade_no;
    }

    public synchronized int check(User user, String tradeNo) {
        return order(user, tradeNo).status;
    }

    public synchronized boolean cancel(User user, String tradeNo) {
        Order order = order(user, tradeNo);
        if (order.status != 0) throw fail("只可以取消待支付订单");
        order.status = 2;
        order.updated_at = now();
        return true;
    }

    /**
     * Opens a paid order as the panel does when its payment service confirms payment: the plan, its traffic and
     * expiry for the buyer, commission for the inviter. No route of the stand-in calls this: only tests do.
     */
    public synchronized void open(String tradeNo) {
        Order order = null;
        for (Order o : orders) if (o.trade_no.equals(tradeNo)) order = o;
        if (order == null || order.status != 0) throw fail("订单不存在或已支付");
        User user = user(order.user_id);
        Plan plan = plan(order.plan_id);
        order.paid_at = now();
        if (order.type == 4) {
            user.u = user.d = 0;
        } else {
            if (order.type != 2) {
                user.u = user.d = 0;
                user.expired_at = null;
            }
            user.plan_id = plan.id;
            user.transfer_enable = plan.transfer_enable * GB;
            user.expired_at = expiry(user.expired_at, order.period);
        }
        order.status = 3;
        order.updated_at = now();
        User inviter = order.invite_user_id == null ? null : user(order.invite_user_id);
        // The inviter's commission is credited to commission_balance at once and marked with
        // commission_status 2. In the panel, a paid order's commission starts out pending and a
        // scheduled task moves it to the inviter's balance later.
        if (inviter != null && order.total_amount > 0) {
            int rate = inviter.commission_rate == null ? COMMISSION_RATE : inviter.commission_rate;
            int amount = order.total_amount * rate / 100;
            order.commission_balance = amount;
            order.actual_commission_balance = amount;
            order.commission_status = 2;
            inviter.commission_balance += amount;
            CommissionLog log = new CommissionLog();
            log.id = id();
            log.invite_user_id = inviter.id;
            log.trade_no = order.trade_no;
            log.order_amount = order.total_amount;
            log.get_amount = amount;
            log.created_at = now();
            commissionLogs.add(log);
        }
    }

    static Long expiry(Long current, String period) {
        int months;
        switch (period) {
            case "month_price": months = 1; break;
            case "quarter_price": months = 3; break;
            case "half_year_price": months = 6; break;
            case "year_price": months = 12; break;
            case "two_year_price": months = 24; break;
            case "three_year_price": months = 36; break;
            default: return null;             // one-time: no expiry
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Math.max(current == null ? 0 : current, now()) * 1000);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis() / 1000;
    }

    // ---------------- invite ----------------

    public synchronized Map<String, Object> invite(User user) {
        List<InviteCode> codes = new ArrayList<>();
        for (InviteCode c : inviteCodes) if (c.user_id == user.id && c.status == 0) codes.add(c);
        int invited = stat(user).get(2), earned = 0;
        for (CommissionLog l : commissionLogs) if (l.invite_user_id == user.id) earned += l.get_amount;
        int pending = 0;
        for (Order o : orders)
            if (o.invite_user_id != null && o.invite_user_id == user.id && o.status == 3 && o.commission_status == 0)
                pending += o.commission_balance;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("codes", codes);
        m.put("stat", List.of(invited, earned, pending,
                user.commission_rate == null ? COMMISSION_RATE : user.commission_rate, user.commission_balance));
        return m;
    }

    public synchronized boolean saveInviteCode(User user) {
        int count = 0;
        for (InviteCode c : inviteCodes) if (c.user_id == user.id && c.status == 0) count++;
        if (count >= INVITE_CODE_LIMIT) throw fail("已达到创建数量上限");
        InviteCode c = new InviteCode();
        c.id = id();
        c.user_id = user.id;
        c.code = randomCode(8, "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789");
        c.created_at = c.updated_at = now();
        inviteCodes.add(c);
        return true;
    }

    public synchronized List<CommissionLog> commissionLogs(User user) {
        List<CommissionLog> list = new ArrayList<>();
        for (CommissionLog l : commissionLogs) if (l.invite_user_id == user.id) list.add(0, l);
        return list;
    }

    // ---------------- tickets ----------------

    public synchronized List<Ticket> tickets(User user) {
        List<Ticket> list = new ArrayList<>();
        for (Ticket t : tickets) if (t.user_id == user.id) list.add(0, t);
        return list;
    }

    public synchronized Ticket ticket(User user, int id) {
        for (Ticket t : tickets) if (t.user_id == user.id && t.id == id) return t;
        throw fail("工单不存在");
    }

    public synchronized Map<String, Object> ticketDetail(User user, int id) {
        Ticket t = ticket(user, id);
        List<Map<String, Object>> messages = new ArrayList<>();
        for (TicketMessage m : t.messages) {
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("id", m.id);
            x.put("ticket_id", m.ticket_id);
            x.put("user_id", m.user_id);
            x.put("message", m.message);
            x.put("is_me", m.user_id == user.id);
            x.put("created_at", m.created_at);
            x.put("updated_at", m.updated_at);
            messages.add(x);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("user_id", t.user_id);
        m.put("subject", t.subject);
        m.put("level", t.level);
        m.put("status", t.status);
        m.put("reply_status", t.reply_status);
        m.put("created_at", t.created_at);
        m.put("updated_at", t.updated_at);
        m.put("message", messages);
        return m;
    }

    public synchronized boolean saveTicket(User user, String subject, Integer level, String message) {
        subject = required(subject, "subject", "工单主题不能为空");
        message = required(message, "message", "消息不能为空");
        if (level == null || level < 0 || level > 2) throw fail("工单级别格式不正确");
        for (Ticket t : tickets) if (t.user_id == user.id && t.status == 0) throw fail("存在未关闭的工单");
        addTicket(user.id, subject, level, message);
        return true;
    }

    Ticket addTicket(int userId, String subject, int level, String message) {
        Ticket t = new Ticket();
        t.id = id();
        t.user_id = userId;
        t.subject = subject;
        t.level = level;
        t.reply_status = 1;
        t.created_at = t.updated_at = now();
        tickets.add(t);
        addMessage(t, userId, message);
        return t;
    }

    void addMessage(Ticket t, int userId, String message) {
        TicketMessage m = new TicketMessage();
        m.id = id();
        m.ticket_id = t.id;
        m.user_id = userId;
        m.message = message;
        m.created_at = m.updated_at = now();
        t.messages.add(m);
        t.updated_at = m.created_at;
    }

    public synchronized boolean reply(User user, Integer id, String message) {
        if (id == null) throw fail("参数错误");
        message = required(message, "message", "消息不能为空");
        Ticket t = ticket(user, id);
        if (t.status == 1) throw fail("工单已关闭，无法回复");
        if (t.messages.get(t.messages.size() - 1).user_id == user.id) throw fail("请等待技术支持回复");
        addMessage(t, user.id, message);
        t.reply_status = 1;
        return true;
    }

    /** Support's answer to a ticket (the panel's admin side; no route of the app's API reaches it). */
    public synchronized void supportReply(int ticketId, String message) {
        for (Ticket t : tickets)
            if (t.id == ticketId) {
                addMessage(t, 0, message);
                t.reply_status = 0;
            }
    }

    public synchronized boolean close(User user, Integer id) {
        if (id == null) throw fail("参数错误");
        Ticket t = ticket(user, id);
        t.status = 1;
        t.updated_at = now();
        return true;
    }

    public synchronized boolean withdraw(User user, String method, String account) {
        method = required(method, "withdraw_method", "提现方式不能为空");
        account = required(account, "withdraw_account", "提现账号不能为空");
        if (!WITHDRAW_METHODS.contains(method)) throw fail("不支持的提现方式");
        if (user.commission_balance < WITHDRAW_MIN) throw fail("当前系统要求的提现门槛佣金需为：" + WITHDRAW_MIN / 100);
        for (Ticket t : tickets) if (t.user_id == user.id && t.status == 0) throw fail("存在未关闭的工单");
        addTicket(user.id, "[提现申请] 本工单由系统发出", 2,
                String.format("提现方式：%s\r\n提现账号：%s\r\n提现金额：%.2f", method, account, user.commission_balance / 100.0));
        return true;
    }

    public synchronized List<TrafficLog> trafficLogs(User user) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long monthStart = c.getTimeInMillis() / 1000;
        List<TrafficLog> list = new ArrayList<>();
        for (TrafficLog l : trafficLogs) if (l.user_id == user.id && l.record_at >= monthStart) list.add(0, l);
        return list;
    }

    // ---------------- seed ----------------

    /** A small panel: two accounts (one with a plan and an invite code, one invited by it), three plans, two
     *  coupons, two payment methods, notices, a finished order, a closed ticket and some traffic. */
    static Panel seeded() {
        Panel p = new Panel();
        long now = now(), day = 86400;

        Plan basic = p.addPlan(1, "基础套餐", 100, 1500, 4000, null, 15000, 500, null);
        p.addPlan(2, "高级套餐", 300, 3000, 8500, 16000, 30000, 1000, null);
        p.addPlan(3, "体验套餐", 10, null, null, null, null, null, 500);

        User demo = p.newUser("demo@example.com", "demo123456");
        demo.created_at = now - 40 * day;
        demo.balance = 1000;
        demo.commission_balance = 12000;
        demo.plan_id = basic.id;
        demo.transfer_enable = basic.transfer_enable * GB;
        demo.expired_at = now + 25 * day;
        demo.u = 3 * GB / 2;
        demo.d = 18 * GB;
        User invited = p.newUser("friend@example.com", "friend123456");
        invited.created_at = now - 10 * day;
        invited.invite_user_id = demo.id;

        InviteCode code = new InviteCode();
        code.id = p.id();
        code.user_id = demo.id;
        code.code = "DEMO2024";
        code.pv = 3;
        code.created_at = code.updated_at = now - 30 * day;
        p.inviteCodes.add(code);

        Order done = new Order();
        done.user_id = demo.id;
        done.plan_id = basic.id;
        done.period = "month_price";
        done.trade_no = "20240101120000" + "100001";
        done.total_amount = 1500;
        done.type = 1;
        done.status = 3;
        done.payment_id = 1;
        done.paid_at = done.created_at = done.updated_at = now - 5 * day;
        p.orders.add(done);

        CommissionLog log = new CommissionLog();
        log.id = p.id();
        log.invite_user_id = demo.id;
        log.trade_no = "20240102120000" + "100002";
        log.order_amount = 3000;
        log.get_amount = 300;
        log.created_at = now - 8 * day;
        p.commissionLogs.add(log);

        Coupon amount = new Coupon();
        amount.id = p.id();
        amount.code = "SAVE5";
        amount.name = "立减5元";
        amount.type = 1;
        amount.value = 500;
        amount.started_at = now - 30 * day;
        amount.ended_at = now + 365 * day;
        amount.created_at = amount.updated_at = amount.started_at;
        p.coupons.add(amount);
        Coupon percent = new Coupon();
        percent.id = p.id();
        percent.code = "OFF20";
        percent.name = "八折";
        percent.type = 2;
        percent.value = 20;
        percent.limit_use = 100;
        percent.limit_plan_ids = List.of("1", "2");
        percent.started_at = now - 30 * day;
        percent.ended_at = now + 365 * day;
        percent.created_at = percent.updated_at = percent.started_at;
        p.coupons.add(percent);

        p.addPayment(1, "支付宝", "AlipayF2F", null, null);
        p.addPayment(2, "USDT", "CoinPayments", null, 2);

        p.addNotice("欢迎使用", "购买任意套餐可使用优惠码 SAVE5 立减5元。", List.of("弹窗"), now - 20 * day);
        p.addNotice("节点维护通知", "美国节点将于本周六凌晨进行维护，期间可能无法连接。", List.of("维护"), now - 2 * day);

        Ticket ticket = p.addTicket(demo.id, "无法导入订阅", 1, "导入订阅时提示失败，请帮忙看看。");
        ticket.created_at = now - 12 * day;
        p.supportReply(ticket.id, "已为您重置订阅，请重新导入。");
        ticket.status = 1;

        for (int i = 0; i < 4; i++) {
            TrafficLog t = new TrafficLog();
            t.user_id = demo.id;
            t.u = (20 + 7L * i) * 1024 * 1024;
            t.d = (300 + 90L * i) * 1024 * 1024;
            t.record_at = now - i * day;
            t.server_rate = i % 2 == 0 ? "1.00" : "1.50";
            p.trafficLogs.add(t);
        }
        return p;
    }

    Plan addPlan(int id, String name, long gb, Integer month, Integer quarter, Integer halfYear, Integer year,
                 Integer reset, Integer onetime) {
        Plan plan = new Plan();
        plan.id = id;
        plan.name = name;
        plan.transfer_enable = gb;
        plan.month_price = month;
        plan.quarter_price = quarter;
        plan.half_year_price = halfYear;
        plan.year_price = year;
        plan.reset_price = reset;
        plan.onetime_price = onetime;
        plan.content = "[{\"support\":true,\"feature\":\"每月" + gb + "GB流量\"},"
                + "{\"support\":true,\"feature\":\"全部节点\"},"
                + "{\"support\":" + (gb >= 300) + ",\"feature\":\"专线加速\"}]";
        plan.created_at = plan.updated_at = now();
        plans.add(plan);
        return plan;
    }

    void addPayment(int id, String name, String payment, Integer fixed, Integer percent) {
        Payment p = new Payment();
        p.id = id;
        p.name = name;
        p.payment = payment;
        p.handling_fee_fixed = fixed;
        p.handling_fee_percent = percent;
        payments.add(p);
    }

    void addNotice(String title, String content, List<String> tags, long at) {
        Notice n = new Notice();
        n.id = id();
        n.title = title;
        n.content = content;
        n.tags = tags;
        n.created_at = n.updated_at = at;
        notices.add(n);
    }
}
