/*
 * Realm-persisted form of the token model, adding the email and username it belongs to and an
 * integer realmId separate from the token's string id. The secondary constructor copies a
 * SWPasswordLessTokenByEmail, turning its ArrayList scopes into a RealmList. Fields are private
 * and reached through getters and setters.
 */
package belnetor.dma.models.obj_.superwifi

import io.realm.RealmList
import io.realm.RealmObject

/**
 * Defaults on every parameter give Kotlin a no-argument constructor for Realm to use.
 */
open class SWPasswordLessTokenByEmail_DB(
    id: String? = null,
    ttl: Int = 0,
    scopes: RealmList<String>?= null,
    created: String?= null,
    userId: String?= null,
    expireAt: String? = null,
    email: String? = null,
    username: String? = null
): RealmObject()
{
    /**
     * realmId starts at 0 and no constructor sets it; only setRealmId changes it.
     */
    private var realmId: Int = 0

    private var id: String? = null
    private var ttl: Int = 0
    private var scopes: RealmList<String>? = null
    private var created: String? = null
    private var userId: String? = null
    private var expireAt: String? = null
    private var email: String? = null
    private var username: String? = null

    /**
     * Null is passed for scopes, so init leaves scopes null; this body runs after init and
     * replaces it with a new RealmList copying obj.scopes, left empty when obj.scopes is null.
     */
    constructor(obj: SWPasswordLessTokenByEmail, email: String, username: String?) :
            this(obj.id, obj.ttl, null, obj.created, obj.userId, obj.expireAt, email, username)
                                                {this.scopes = RealmList(); obj.scopes?.let { this.scopes!!.addAll(it) }}

    init
    {
        this.id = id
        this.ttl = ttl
        this.scopes = scopes
        this.created = created
        this.userId = userId
        this.expireAt = expireAt
        this.email = email
        this.username = username
    }

    fun getRealmId(): Int
    {
        return this.realmId
    }

    fun getId(): String?
    {
        return this.id
    }

    fun getTtl(): Int
    {
        return this.ttl
    }

    fun getScopes(): RealmList<String>?
    {
        return this.scopes
    }

    fun getCreated(): String?
    {
        return this.created
    }

    fun getUserId(): String?
    {
        return this.userId
    }

    fun getExpireAt(): String? {return this.expireAt}

    fun getEmail(): String? {return this.email}

    fun getUsername(): String? {return this.username}

    fun setRealmId(realmId: Int)
    {
        this.realmId = realmId
    }

    fun setId(id: String?)
    {
        this.id = id
    }

    fun setTtl(ttl: Int)
    {
        this.ttl = ttl
    }

    fun setScopes(scopes: RealmList<String>?)
    {
        this.scopes = scopes
    }

    fun setCreated(created: String?)
    {
        this.created = created
    }

    fun setUserId(userId: String?)
    {
        this.userId = userId
    }

    fun setExpireAt(expireAt: String?){this.expireAt = expireAt}

    fun setEmail(email: String?){this.email = email}

    fun setUsername(username: String?){this.username = username}
}
