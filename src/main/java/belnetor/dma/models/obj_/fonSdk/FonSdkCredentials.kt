/*
 * Realm-persisted holder of a username, password, email and phone number plus an integer id, with
 * every field private and reached through getters and setters.
 */
package belnetor.dma.models.obj_.fonSdk

import io.realm.RealmObject

/**
 * Every parameter defaults to null, so Kotlin also emits a no-argument constructor, which Realm
 * uses to create instances.
 */
open class FonSdkCredentials(
    username: String? = null,
    password: String? = null,
    email: String? = null,
    phonNumber: String? = null

): RealmObject()
{
    //#region RealmFields

    private var id:Int = 0

    private var username: String? = null

    private var password: String? = null

    private var email: String? = null

    private var phonNumber: String? = null

    /**
     * The parameters shadow the same-named private fields, so this is needed to assign the fields.
     */
    init
    {
        this.username = username
        this.password = password
        this.email = email
        this.phonNumber = phonNumber
    }

    //#endregion

    fun getId(): Int{return this.id}

    fun getUsername(): String? {return this.username}

    fun getPassword(): String? {return this.password}

    fun getEmail(): String? {return this.email}

    fun getPhonNumber(): String? {return this.phonNumber}

    fun setId(id: Int)
    {
        this.id = id
    }

    fun setUsername(username: String?)
    {
        this.username = username
    }

    fun setPassword(password: String?)
    {
        this.password = password
    }

    fun setEmail(email: String?)
    {
        this.email = email
    }

    fun setPhonNumber(phonNumber: String?)
    {
        this.phonNumber = phonNumber
    }
}
